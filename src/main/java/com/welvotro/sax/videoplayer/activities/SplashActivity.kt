/*
 * Shows the splash layout for two seconds, then opens MenuActivity and finishes itself. The delay
 * runs as a runnable on a main-looper handler, and onDestroy removes it so that a splash closed
 * early does not launch the menu.
 */
package com.welvotro.sax.videoplayer.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.welvotro.sax.videoplayer.R
import com.welvotro.sax.videoplayer.applist.view.ui.MenuActivity

class SplashActivity : AppCompatActivity() {

    private var mHandler: Handler? = null

    private val runnable = object : Runnable {
        override fun run() {
            // Skips the launch if the activity is already finishing.
            if (!isFinishing) {
                startActivity(Intent(this@SplashActivity, MenuActivity::class.java))
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash)

        mHandler = Handler(Looper.getMainLooper())
        mHandler!!.postDelayed(runnable, 2000)
    }

    override fun onDestroy() {
        mHandler?.removeCallbacks(runnable)
        super.onDestroy()
    }

}
