/*
 * Plays the single video whose path arrives in the "url" extra with MKPlayer. It forwards the
 * activity's pause, resume and destroy to the player, so playback follows the screen lifecycle.
 * Completion and errors show a toast, while the info, next and previous callbacks do nothing.
 */
package com.welvotro.sax.videoplayer.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welvotro.sax.videoplayer.R
import com.welvotro.sax.videoplayer.utils.Utility
import com.khizar1556.mkvideoplayer.MKPlayer

class VideoPlayerActivity : AppCompatActivity() {

    /**
     * Created in onCreate; the lifecycle methods use safe calls on it.
     */
    private var player: MKPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_player)

        player = MKPlayer(this)
        // onComplete, onInfo and onError each return the player, which lets the three listeners be
        // chained.
        player!!.onComplete(object : Runnable {
            override fun run() {
                // The toast uses the application context instead of the activity.
                Utility.showToast(applicationContext, "Video Play Completed")
            }
        }).onInfo(object : MKPlayer.OnInfoListener {
            override fun onInfo(what: Int, extra: Int) {
            }
        }).onError(object : MKPlayer.OnErrorListener {
            override fun onError(what: Int, extra: Int) {
                Utility.showToast(applicationContext, "video play error")
            }
        })
        player!!.setPlayerCallbacks(object : MKPlayer.playerCallbacks {
            override fun onNextClick() {

            }

            override fun onPreviousClick() {

            }
        })
        // getStringExtra gives null when the extra is absent. The value goes unchanged to play and
        // setTitle, so the full path is shown as the title.
        val url = intent.getStringExtra("url")
        player!!.play(url)
        player!!.setTitle(url)
    }

    override fun onPause() {
        super.onPause()
        player?.onPause()
    }

    override fun onResume() {
        super.onResume()
        player?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.onDestroy()
    }
}
