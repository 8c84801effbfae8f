/*
 * Callback that receives the clicked view together with the item bound to it.
 */
package com.welvotro.sax.videoplayer.applist.listener

import android.view.View

interface OnItemClickListener<T> {
    fun onItemClick(view: View, t: T)
}
