/*
 * Stateless helpers that show a toast, check connectivity and fire intents for sharing a video,
 * opening a store page and opening the privacy-policy link. The intent-starting calls add no
 * FLAG_ACTIVITY_NEW_TASK, so they need a Context that can start activities, such as an Activity.
 */
package com.welvotro.sax.videoplayer.utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.widget.Toast
import com.welvotro.sax.videoplayer.R

object Utility {

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Sends the video through the system chooser.
     */
    fun shareVideo(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("video/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
        context.startActivity(Intent.createChooser(intent, "Share video"))
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Reports false both when there is no active network and when the active one is not
        // connected.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Opens the store page of the given package.
     */
    fun launchMarketPlayStore(context: Context, packageName: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }

    fun launchMarket(context: Context) {
        launchMarketPlayStore(context, context.packageName)
    }

    fun privacyPolicy(context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy_url))))
    }
}
