/*
 * Checks and requests the runtime permissions held in permissions, which lists only external
 * storage write access. It can also show an explanation dialog whose Allow button starts the
 * request. Results reach the activity's onRequestPermissionsResult under checkPermissionRuntime,
 * so the caller must compare the request code against that value.
 */
package com.welvotro.sax.videoplayer.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.appcompat.app.AlertDialog

import com.welvotro.sax.videoplayer.R

class MultipleRuntimePermission(context: Context) {

    private var permissions: Array<String> = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    var checkPermissionRuntime = 101

    /**
     * Returns true only when every listed permission is granted, and an empty list would give
     * true.
     */
    fun arePermissionsEnabled(context:Context):Boolean {
        for (permission in permissions)
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                return false
        return true
    }

    fun requestMultiplePermissions(context: Activity) {
        val remainingPermissions = ArrayList<String>()
        for (permission in permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                remainingPermissions.add(permission)
            }
        }
        // Only ungranted permissions are asked for. If all are already granted, the array passed
        // is empty.
        context.requestPermissions(remainingPermissions.toTypedArray(), checkPermissionRuntime)
    }


    fun showAlertPermission(activity:Activity) {

        val alertDialog = AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.allow_permission_message))
            .setPositiveButton(activity.getString(R.string.allow)) { _, _ ->
                requestMultiplePermissions(activity)
            }
            .setNegativeButton(activity.getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }.create()

        alertDialog.show()
    }

}
