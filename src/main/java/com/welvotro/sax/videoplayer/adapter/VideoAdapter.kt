/*
 * Binds each Video to a card with a thumbnail and name. Card and play-button taps go to the
 * registered listener, and a popup menu offers share, delete and play. The list passed to the
 * constructor is the one the adapter modifies on delete and in notifyDataChanged, so the caller's
 * reference sees those changes too.
 */
package com.welvotro.sax.videoplayer.adapter

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.welvotro.sax.videoplayer.R
import com.welvotro.sax.videoplayer.activities.VideoPlayerActivity
import com.welvotro.sax.videoplayer.applist.listener.OnItemClickListener
import com.welvotro.sax.videoplayer.model.Video
import com.welvotro.sax.videoplayer.utils.Utility
import java.io.File

class VideoAdapter(private val videoList: ArrayList<Video>) :
    RecyclerView.Adapter<VideoAdapter.ViewHolder>() {

    /**
     * Taps are ignored until setListener is called.
     */
    private var listener: OnItemClickListener<Video>? = null

    fun setListener(listener: OnItemClickListener<Video>) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val video = videoList[position]
        holder.bindItems(video)

        // Listeners are set again on every bind because holders are recycled; each closure
        // captures the video for this bind.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener?.onItemClick(holder.itemView, video)
            }
        })

        // The play button behaves exactly like a tap on the card.
        holder.itemView.findViewById<AppCompatImageButton>(R.id.imgBtPlay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener?.onItemClick(holder.itemView, video)
            }
        })

        holder.itemView.findViewById<AppCompatImageButton>(R.id.ibPath).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val popup = PopupMenu(holder.itemView.context, holder.itemView.findViewById<AppCompatImageButton>(R.id.ibPath))
                popup.inflate(R.menu.card_menu)
                // Hides the third item of card_menu by index, so reordering that menu changes
                // which item is hidden.
                val menuItem = popup.menu.getItem(2)
                menuItem.isVisible = false

                popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        when (item.itemId) {
                            R.id.share -> {
                                // The file path is parsed directly as a Uri for sharing.
                                Utility.shareVideo(holder.itemView.context, Uri.parse(video.path))
                            }
                            R.id.delete -> {
                                // The row is removed only when the file existed and its deletion
                                // succeeded; otherwise nothing changes and no message is shown.
                                val file = File(video.path)
                                if (file.exists()) {
                                    if (file.delete()) {
                                        // Removes by the position captured at bind time. The later
                                        // notifyDataSetChanged rebinds every row, so each closure
                                        // captures a fresh position.
                                        videoList.removeAt(position)
                                        notifyItemRemoved(position)
                                        notifyDataSetChanged()
                                    }
                                }
                            }
                            R.id.play -> {
                                // Opens the player directly instead of going through the listener,
                                // so MainActivity's ad logic does not run on this path.
                                val intent = Intent(holder.itemView.context, VideoPlayerActivity::class.java)
                                intent.putExtra("url", video.path)
                                holder.itemView.context.startActivity(intent)
                            }
                        }
                        // Returning false reports the click as not consumed.
                        return false
                    }
                })
                popup.show()
            }
        })
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    /**
     * Replaces the contents in place with clear then addAll, then redraws every row.
     */
    fun notifyDataChanged(list: List<Video>) {
        videoList.clear()
        videoList.addAll(list)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Glide loads the thumbnail from the video file path and center-crops it into the card
         * image.
         */
        fun bindItems(video: Video) {
            val imageView = itemView.findViewById<ImageView>(R.id.imageView)
            val textView = itemView.findViewById<TextView>(R.id.tvName)

            Glide.with(itemView.context).load(video.path).centerCrop().into(imageView)
            textView.text = video.name
        }
    }
}
