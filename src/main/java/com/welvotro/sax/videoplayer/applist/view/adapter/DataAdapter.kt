/*
 * RecyclerView adapter that shows each AppList as a title, a remote icon and an install button.
 * notifyDataChanged swaps out the list contents and redraws every row. Install clicks go to the
 * listener given through setListener.
 */
package com.welvotro.sax.videoplayer.applist.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.welvotro.sax.videoplayer.R
import com.welvotro.sax.videoplayer.applist.api.ApiClient
import com.welvotro.sax.videoplayer.applist.listener.OnItemClickListener
import com.welvotro.sax.videoplayer.applist.model.AppList
import com.welvotro.sax.videoplayer.applist.view.itemview.DataItemView

/**
 * dataList is the caller's own ArrayList, so notifyDataChanged clears and refills the caller's
 * list too.
 */
class DataAdapter(private val dataList: ArrayList<AppList>) : RecyclerView.Adapter<DataItemView>() {
    private var listener: OnItemClickListener<AppList>? = null

    fun setListener(clickListener: OnItemClickListener<AppList>) {
        listener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataItemView {
        return DataItemView(LayoutInflater.from(parent.context).inflate(R.layout.data_item, parent, false))
    }

    override fun onBindViewHolder(holder: DataItemView, position: Int) {
        val appList = dataList[position]
        holder.tvTitle?.text = appList.title
        holder.tvTitle?.isSelected = true

        // The image URL is BASE_URL followed by the item's relative imageurl, so an imageurl of
        // "icons/a.png" loads BASE_URL + "icons/a.png". A failed load shows ic_more_vert_black.
        Glide.with(holder.itemView.context)
            .load(ApiClient.BASE_URL + appList.imageurl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.drawable.ic_more_vert_black)
            .into(holder.imageView!!)

        // The handler is set again on every bind and replaces the one from the view's previous
        // item, so a recycled view reports its current item.
        holder.btnInstall?.setOnClickListener {
            if (listener != null) {
                listener?.onItemClick(holder.itemView, appList)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun notifyDataChanged(list: List<AppList>) {
        this.dataList.clear()
        this.dataList.addAll(list)
        notifyDataSetChanged()
    }
}
