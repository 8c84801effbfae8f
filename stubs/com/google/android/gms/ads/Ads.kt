/*
 * Stand-in for the Mobile Ads SDK, which no registry here serves: only the members the app calls.
 * No ad service is rebuilt and no ad is ever served, so every interstitial stays unloaded and
 * banners stay blank.
 */
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

object MobileAds {
    fun initialize(context: Context) {
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(request: AdRequest) {
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    /**
     * Fixed false, while in the SDK it turns true once an ad loads.
     */
    val isLoaded: Boolean = false

    fun loadAd(request: AdRequest) {
    }

    fun show() {
    }
}
