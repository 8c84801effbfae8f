/*
 * Shows an exit confirmation: a cancelable dialog with the custom_exit_alert layout and an AdMob
 * banner loaded into it. OK dismisses it and finishes the given activity, and Cancel only
 * dismisses it.
 */
package com.welvotro.sax.videoplayer.utils

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.welvotro.sax.videoplayer.R
import com.welvotro.sax.videoplayer.admob.AdmobAds

class CustomAlertDialog(context: Context) : AlertDialog(context) {

    fun customAlertDialog(activity:AppCompatActivity) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.custom_exit_alert, null)
        // The dialog shown is a separate one from the Builder, and this AlertDialog instance only
        // supplies its context.
        val alertDialog = AlertDialog.Builder(context).create()
        alertDialog.setCancelable(true)
        alertDialog.setView(view)
        val admobAds = AdmobAds(context)
        admobAds.loadAdmobBanner(view)


        view.findViewById<Button>(R.id.btnOk).setOnClickListener {
            alertDialog.dismiss()
            activity.finish()
        }

        view.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }
}
