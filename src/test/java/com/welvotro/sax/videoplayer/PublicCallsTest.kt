/*
 * Tests calls that need no activity: Video's folder listing and Bundle round trip, FileUtils' log
 * appending, and the two adapters' notifyDataChanged. Durations come from Robolectric's
 * ShadowMediaMetadataRetriever, which returns only metadata registered for a path, so each test
 * file gets its duration registered when it is created.
 */
package com.welvotro.sax.videoplayer

import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.os.Environment
import com.welvotro.sax.videoplayer.adapter.VideoAdapter
import com.welvotro.sax.videoplayer.applist.model.AppList
import com.welvotro.sax.videoplayer.applist.view.adapter.DataAdapter
import com.welvotro.sax.videoplayer.model.Video
import com.welvotro.sax.videoplayer.utils.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PublicCallsTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * A null duration registers nothing, leaving the file with no duration key.
     */
    private fun video(name: String, duration: String?): File {
        val file = folder.newFile(name)
        if (duration != null) {
            ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, duration)
        }
        return file
    }

    @Test
    fun listVideoFilesReadsEachFileOfAFolder() {
        video("a.mp4", "1000")
        video("b.mp4", "2000")
        val videos = Video.listVideoFiles(folder.root.path)
        assertEquals(setOf("a.mp4:1000", "b.mp4:2000"), videos.map { it.name + ":" + it.duration }.toSet())

        // A path that names a file instead of a folder gives an empty list.
        assertTrue(Video.listVideoFiles(folder.root.resolve("a.mp4").path).isEmpty())

        val notes = folder.newFile("notes.txt")
        // The retriever throws for notes.txt and the listing skips that file, leaving the two
        // videos.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(notes.absolutePath), IllegalArgumentException())
        assertEquals(2, Video.listVideoFiles(folder.root.path).size)

        video("c.mp4", null)
        // A file with no registered duration makes the whole listing throw NullPointerException
        // rather than being skipped.
        assertThrows(NullPointerException::class.java) { Video.listVideoFiles(folder.root.path) }
    }

    @Test
    fun bundleIsReadBackByFromBundle() {
        val video = Video("a.mp4", "/videos/a.mp4", "1000")
        assertEquals(video.path, Video.fromBundle(video.bundle)!!.path)
        // A Bundle without the expected keys reads back as null.
        assertNull(Video.fromBundle(Bundle()))
    }

    @Test
    fun writeFileAppendsToTheLog() {
        val context = RuntimeEnvironment.getApplication()
        FileUtils(context).writeFile(context, "first ")
        FileUtils(context).writeFile(context, "second")
        // The log sits in external storage and is named after the device model with spaces turned
        // to underscores, so a model "Pixel 5" gives compress_Pixel_5.log.
        val log = File(Environment.getExternalStorageDirectory(), "compress_" + Build.MODEL.replace(" ", "_") + ".log")
        // Two writes leave both texts in order, so each write appends instead of overwriting.
        assertEquals("first second", log.readText())
    }

    @Test
    fun notifyDataChangedReplacesTheItems() {
        val videos = arrayListOf(Video("a.mp4", "/a.mp4", "1"))
        // The adapter works on the same list object the test passed in, so the replacement shows
        // in videos.
        VideoAdapter(videos).notifyDataChanged(listOf(Video("b.mp4", "/b.mp4", "1"), Video("c.mp4", "/c.mp4", "1")))
        assertEquals(listOf("b.mp4", "c.mp4"), videos.map { it.name })

        val apps = arrayListOf(AppList(1, "One", "one", "one.png"))
        val adapter = DataAdapter(apps)
        adapter.notifyDataChanged(listOf(AppList(2, "Two", "two", "two.png")))
        assertEquals(listOf("Two"), apps.map { it.title })
        // itemCount follows the replaced list.
        assertEquals(1, adapter.itemCount)
    }
}
