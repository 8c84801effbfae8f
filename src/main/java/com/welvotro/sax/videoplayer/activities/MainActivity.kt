/*
 * Shows the device's videos in a two-column grid and opens the chosen one in the player screen. On
 * API 23 and later, onCreate checks runtime permissions first. The list is filled at once if they
 * are granted, or later, when onRequestPermissionsResult sees every result granted. The activity
 * registers itself as the adapter's click listener, so a tap starts VideoPlayerActivity with the
 * file path in the "url" extra and then shows the interstitial ad if it has loaded. Back presses
 * go to a dialog and skip the default handling.
 */
package com.welvotro.sax.videoplayer.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvotro.sax.videoplayer.R
import com.welvotro.sax.videoplayer.adapter.VideoAdapter
import com.welvotro.sax.videoplayer.admob.AdmobAds
import com.welvotro.sax.videoplayer.applist.listener.OnItemClickListener
import com.welvotro.sax.videoplayer.model.Video
import com.welvotro.sax.videoplayer.utils.CustomAlertDialog
import com.welvotro.sax.videoplayer.utils.MultipleRuntimePermission
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

class MainActivity : AppCompatActivity(), OnItemClickListener<Video> {

    /**
     * Stays null until setVideoList finds at least one video, so with no videos the grid gets no
     * adapter.
     */
    private var videoAdapter: VideoAdapter? = null
    /**
     * Assigned near the end of onCreate; onItemClick reads it, and item taps can only arrive after
     * onCreate has returned.
     */
    private lateinit var mInterstitialAd: InterstitialAd

    override fun onItemClick(view: View, t: Video) {

        val intent = Intent(this@MainActivity, VideoPlayerActivity::class.java)
            .putExtra("url", t.path)
        startActivity(intent)

        // The player is started first; an ad that is not loaded yet is skipped rather than
        // awaited.
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Runtime permission checks apply only from API 23 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val rPermission = MultipleRuntimePermission(this)

            if (rPermission.arePermissionsEnabled(this)) {
                setVideoList()
            } else {
                rPermission.requestMultiplePermissions(this)
            }
        }

        val ads = AdmobAds(this)
        val decorView: View = window.decorView
        ads.loadAdmobBanner(decorView)

        mInterstitialAd = InterstitialAd(this).apply {
            adUnitId = this@MainActivity.getString(R.string.admob_interstitial_id)
        }
        mInterstitialAd.loadAd(AdRequest.Builder().build())
    }

    private fun setVideoList() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this@MainActivity, 2)

        // With zero results the empty-state card stays visible and no adapter is created.
        if (Video.getAllMedia(this@MainActivity).size > 0) {
            val cView = findViewById<CardView>(R.id.emptyCardView)
            cView.visibility = View.GONE
            videoAdapter = VideoAdapter(Video.getAllMedia(this))
        }
        // Registering this activity routes every card and play-button tap to onItemClick.
        videoAdapter?.setListener(this)

        recyclerView.adapter = videoAdapter
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A new MultipleRuntimePermission is built only to read its request code, so results from
        // other requests are ignored.
        if (requestCode == MultipleRuntimePermission(this).checkPermissionRuntime) {
            when {
                // One denial is enough: results [GRANTED, DENIED] take this branch and the list is
                // not filled. The explanation dialog appears only while the system still allows a
                // rationale for at least one permission.
                grantResults.any { it != PackageManager.PERMISSION_GRANTED } -> {
                    if (permissions.any { shouldShowRequestPermissionRationale(it) }) {
                        MultipleRuntimePermission(this).showAlertPermission(this)
                    }
                }
                else -> setVideoList()
            }
        }
    }

    /**
     * No call to super, so back only opens the dialog, and leaving is up to that dialog.
     */
    override fun onBackPressed() {
        CustomAlertDialog(
            this@MainActivity
        ).customAlertDialog(
            this@MainActivity
        )
    }
}
