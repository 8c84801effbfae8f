/*
 * Menu screen showing a 3-column grid of apps fetched through DataViewModel, plus a banner ad and
 * an interstitial ad. With a network, it observes the view model's data and passes each non-null
 * app list to the adapter. Without one, it puts the splash drawable into the empty-state image.
 * The public View handlers call Utility helpers or start MainActivity, and each then tries to show
 * the interstitial. Tapping an app's install button passes its package name to
 * Utility.launchMarketPlayStore.
 */
package com.welvotro.sax.videoplayer.applist.view.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvotro.sax.videoplayer.R
import com.welvotro.sax.videoplayer.activities.MainActivity
import com.welvotro.sax.videoplayer.admob.AdmobAds
import com.welvotro.sax.videoplayer.applist.listener.OnItemClickListener
import com.welvotro.sax.videoplayer.applist.model.AppList
import com.welvotro.sax.videoplayer.applist.view.adapter.DataAdapter
import com.welvotro.sax.videoplayer.utils.Utility
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.info.assignment.viewmodel.DataViewModel

class MenuActivity: AppCompatActivity(), OnItemClickListener<AppList> {
    /**
     * This list is shared with the adapter, which refills it in place on every update.
     */
    private val appList = ArrayList<AppList>()
    private var dataAdapter: DataAdapter? = null
    private var mViewModel: DataViewModel? = null
    /**
     * Assigned in onCreate, and it must be assigned before any handler calls showInterstitialAd.
     */
    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)

        dataAdapter =  DataAdapter(appList)
        dataAdapter?.setListener(this)
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = dataAdapter

        // The banner is found by searching the whole window's decor view for R.id.adView.
        AdmobAds(this@MenuActivity).loadAdmobBanner(this@MenuActivity.window.decorView)

        //interstitial ads
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.admob_interstitial_id)
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        if (Utility.isNetworkAvailable(this)) {
            loadListData()
        } else {
            findViewById<AppCompatImageView>(R.id.imageEmpty).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.splash))
        }
    }

    private fun loadListData() {
        if (Utility.isNetworkAvailable(this@MenuActivity)) {
            mViewModel = ViewModelProviders.of(this).get(DataViewModel::class.java)
            mViewModel!!.init()
            // Each emission with a non-null applist replaces the adapter's items. A null list
            // leaves the grid unchanged.
            mViewModel!!.getData()!!.observe(this, Observer { response ->
                val applist = response.data.applist
                if (applist != null) {
                    dataAdapter?.notifyDataChanged(applist)
                }
            })
        } else {
            Utility.showToast(this, getString(R.string.no_internet))
        }
    }

    // rate us click
    fun rateUsView(v: View) {
        Utility.launchMarket(this@MenuActivity)
        showInterstitialAd()
    }

    //start click
    fun startView(v: View) {
        startActivity(Intent(this@MenuActivity, MainActivity::class.java))
        // finish removes this screen from the back stack, so pressing back in MainActivity does
        // not return here.
        finish()
        showInterstitialAd()
    }

    //policy privacy click
    fun policyView(v: View) {
        Utility.privacyPolicy(this@MenuActivity)
        showInterstitialAd()
    }

    private fun showInterstitialAd() {
        // If the ad is still loading or failed to load, nothing is shown and the action goes ahead
        // without an ad.
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        }
    }

    override fun onItemClick(view: View, t: AppList) {
        Utility.launchMarketPlayStore(this, t.packageName)
    }
}
