/*
 * ViewHolder for one data_item row that looks up the title, icon and install button views once,
 * when it is created.
 */
package com.welvotro.sax.videoplayer.applist.view.itemview

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvotro.sax.videoplayer.R
import com.google.android.material.button.MaterialButton

class DataItemView(itemView: View): RecyclerView.ViewHolder(itemView) {
    /**
     * The views are nullable. The adapter skips a missing title or button but requires the image
     * view.
     */
    val tvTitle: TextView? = itemView.findViewById(R.id.tvTitle)
    val imageView: ImageView? = itemView.findViewById(R.id.imageView)
    val btnInstall: MaterialButton? = itemView.findViewById(R.id.btnInstall)
}
