/*
 * Stand-in for the MKPlayer video player library, which no registry here serves: only the members
 * the app calls, playing on Android's VideoView, which it adds to the activity's content with a
 * title line and a MediaController.
 */
package com.khizar1556.mkvideoplayer

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView

/**
 * Plays a path on a VideoView under a white title line, with MediaController next/previous buttons
 * reaching playerCallbacks; errors count as handled, onPause saves the position onResume seeks
 * back to, and play ignores a null path.
 */
class MKPlayer(activity: Activity) {

    interface OnInfoListener {
        fun onInfo(what: Int, extra: Int)
    }

    interface OnErrorListener {
        fun onError(what: Int, extra: Int)
    }

    interface playerCallbacks {
        fun onNextClick()
        fun onPreviousClick()
    }

    private val videoView = VideoView(activity)
    private val titleView = TextView(activity)
    private val controller = MediaController(activity)
    private var position = 0

    init {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.addView(videoView, FrameLayout.LayoutParams(-1, -1, Gravity.CENTER))
        content.addView(titleView, FrameLayout.LayoutParams(-1, -2, Gravity.TOP))
        titleView.setTextColor(Color.WHITE)
        videoView.setMediaController(controller)
    }

    fun onComplete(callback: Runnable): MKPlayer {
        videoView.setOnCompletionListener { callback.run() }
        return this
    }

    fun onInfo(listener: OnInfoListener): MKPlayer {
        videoView.setOnInfoListener { _, what, extra ->
            listener.onInfo(what, extra)
            false
        }
        return this
    }

    fun onError(listener: OnErrorListener): MKPlayer {
        videoView.setOnErrorListener { _, what, extra ->
            listener.onError(what, extra)
            true
        }
        return this
    }

    fun setPlayerCallbacks(callbacks: playerCallbacks) {
        controller.setPrevNextListeners({ callbacks.onNextClick() }, { callbacks.onPreviousClick() })
    }

    fun play(url: String?) {
        videoView.setVideoPath(url ?: return)
        videoView.start()
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun onPause() {
        position = videoView.currentPosition
        videoView.pause()
    }

    fun onResume() {
        videoView.seekTo(position)
        videoView.start()
    }

    fun onDestroy() {
        videoView.stopPlayback()
    }
}
