/*
 * Wraps Google Mobile Ads calls for a banner and an interstitial. loadAdmobBanner finds the
 * R.id.adView banner inside the given view and requests an ad; loadInterstitialAds creates an
 * interstitial and starts loading it, and showInterstitialOnClick shows it only once it reports
 * loaded.
 */
package com.welvotro.sax.videoplayer.admob

import android.content.Context
import android.view.View
import com.welvotro.sax.videoplayer.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class AdmobAds(context: Context) {
    private lateinit var mAdView: AdView
    /**
     * Null until loadInterstitialAds runs, so a show call made before then does nothing.
     */
    private var mInterstitialAd: InterstitialAd? = null

    fun loadAdmobBanner(view: View) {
        mAdView = view.findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    fun loadInterstitialAds(context: Context) {
        val mInterstitialAd = InterstitialAd(context)
        this.mInterstitialAd = mInterstitialAd
        mInterstitialAd.adUnitId = context.getString(R.string.admob_interstitial_id)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
    }

    fun showInterstitialOnClick(context: Context) {
        if (mInterstitialAd?.isLoaded == true) {
            mInterstitialAd?.show()
        }
    }
}
