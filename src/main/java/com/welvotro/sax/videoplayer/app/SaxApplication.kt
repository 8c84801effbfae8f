/*
 * Initializes the Mobile Ads SDK when the application process starts.
 */
package com.welvotro.sax.videoplayer.app

import android.app.Application
import com.google.android.gms.ads.MobileAds

class SaxApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this)
    }
}
