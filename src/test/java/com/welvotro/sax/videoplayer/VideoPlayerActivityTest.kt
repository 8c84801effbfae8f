/*
 * Checks VideoPlayerActivity with the MKPlayer class defined under stubs, which adds a VideoView
 * and a title TextView to the activity's content view. The test finds that VideoView among the
 * content's direct children, checks that it got the "url" extra as its path and that the path is
 * shown as text, then fires the completion and error listeners by hand and reads the toasts they
 * raise.
 */
package com.welvotro.sax.videoplayer

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import com.welvotro.sax.videoplayer.activities.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {

    @Test
    fun playsTheUrlAndToastsTheEndAndErrors() {
        val path = "/sdcard/Movies/clip.mp4"
        val intent = Intent().putExtra("url", path)
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // single() fails if the player added no VideoView or more than one.
        val video = shadowOf((0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<VideoView>().single())
        assertEquals(path, video.videoPath)
        val titles = ArrayList<View>()
        content.findViewsWithText(titles, path, View.FIND_VIEWS_WITH_TEXT)
        assertTrue(titles.isNotEmpty())

        // The listeners MKPlayer sets ignore the MediaPlayer argument, so null is enough here.
        video.onCompletionListener.onCompletion(null)
        assertEquals("Video Play Completed", ShadowToast.getTextOfLatestToast())
        video.onErrorListener.onError(null, 1, 0)
        assertEquals("video play error", ShadowToast.getTextOfLatestToast())
    }
}
