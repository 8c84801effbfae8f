/*
 * Tests MainActivity's video list against a fake MediaStore: a ContentProvider registered under
 * MediaStore's authority answers every query with one row for each file in its list. Those files
 * are real empty files in a temporary folder, so deletion can be checked on disk. Each test either
 * grants the storage permission and builds the activity through startWithVideos, or builds it
 * without the grant and then drives the permission request and its results by hand. The main
 * looper is idled after actions whose effects are posted rather than run at once.
 */
package com.welvotro.sax.videoplayer

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.welvotro.sax.videoplayer.activities.MainActivity
import com.welvotro.sax.videoplayer.activities.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** The MediaStore's videos: one row a file. */
    class MediaProvider : ContentProvider() {
        /**
         * Files added here before the activity is built are what its query returns; tests also
         * read paths back from this list.
         */
        val videos = ArrayList<File>()

        /**
         * Ignores the uri, selection and order, so every query returns all files in list order;
         * each requested column gets the path, the file name or a fixed 125000 duration, and any
         * other column gets null.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
            val cursor = MatrixCursor(projection)
            for (video in videos) {
                cursor.addRow(projection!!.map {
                    when (it) {
                        MediaStore.Video.Media.DATA -> video.path
                        MediaStore.Video.Media.DISPLAY_NAME -> video.name
                        MediaStore.Video.Media.DURATION -> "125000"
                        else -> null
                    }
                })
            }
            return cursor
        }

        /**
         * The provider keeps no state besides videos; writes are ignored and report that nothing
         * changed.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var media: MediaProvider
    /**
     * The one permission the tests grant and expect MainActivity to request.
     */
    private val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE

    @Before
    fun setUp() {
        // Registers a new provider for each test under MediaStore.AUTHORITY, so MediaStore content
        // URIs resolve to it and video lists never carry over between tests.
        media = Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
    }

    private fun startWithVideos(vararg names: String): MainActivity {
        // Each name becomes an empty file in the temporary folder; a repeated name would make
        // newFile throw, because the file already exists.
        names.forEach { media.videos.add(folder.newFile(it)) }
        // Granted before setup, so the permission is already held when the activity is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun grid(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Collects the names shown by the laid-out rows as a set, so row order does not matter.
     */
    private fun names(activity: MainActivity) = grid(activity).let { grid ->
        (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() }.toSet()
    }

    @Test
    fun listsTheDevicesVideos() {
        val activity = startWithVideos("a.mp4", "b.mp4")
        assertEquals(setOf("a.mp4", "b.mp4"), names(activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyCardView).visibility)
    }

    @Test
    fun noVideosKeepsTheEmptyCard() {
        val activity = startWithVideos()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyCardView).visibility)
        // With no videos the grid must get no adapter at all, not an empty one.
        assertNull(grid(activity).adapter)
    }

    @Test
    fun asksForThePermissionAndListsOnceGranted() {
        // No grant here, so creating the activity must lead to the permission request checked
        // below.
        media.videos.add(folder.newFile("a.mp4"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        // The same request code 101 is passed back to the callback below.
        assertEquals(101, request.requestCode)
        assertEquals(listOf(permission), request.requestedPermissions.toList())

        // Robolectric's permission state is updated too, so any permission check made after the
        // callback also sees the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)
        activity.onRequestPermissionsResult(101, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Runs the work the callback posted before the grid is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("a.mp4"), names(activity))
    }

    @Test
    fun deniedShowsTheExplanationOnlyWhileARationaleIsAllowed() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val denied = intArrayOf(PackageManager.PERMISSION_DENIED)
        // Without the rationale flag a denial shows no dialog; the same denial with the flag set
        // must then show one.
        activity.onRequestPermissionsResult(101, arrayOf(permission), denied)
        assertNull(ShadowDialog.getLatestDialog())

        // Makes shouldShowRequestPermissionRationale return true for this permission.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(permission, true)
        activity.onRequestPermissionsResult(101, arrayOf(permission), denied)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Identity is compared because a new request after the button click is recorded as a new
        // object, even for the same permission.
        val before = shadowOf(activity).lastRequestedPermission
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotSame(before, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun tappingACardOpensThePlayerWithItsPath() {
        val activity = startWithVideos("a.mp4")
        // Clicks the first laid-out card; with a single video that card is a.mp4.
        grid(activity).getChildAt(0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, intent.component!!.className)
        assertEquals(media.videos[0].path, intent.getStringExtra("url"))
    }

    @Test
    fun cardMenuSharesDeletesAndPlays() {
        val activity = startWithVideos("a.mp4", "b.mp4")
        // The popup is never clicked on screen: its registered listener is called directly, so
        // only the activity's handler runs. In every call the third menu item must stay hidden.
        fun choose(row: Int, item: Int) {
            grid(activity).getChildAt(row).findViewById<View>(R.id.ibPath).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            assertFalse(popup.menu.getItem(2).isVisible)
            assertTrue(popup.menu.findItem(item).isVisible)
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Rows may come in any order, so the path is looked up by the name the first row shows.
        val path = grid(activity).getChildAt(0).let { row ->
            media.videos.single { it.name == row.findViewById<TextView>(R.id.tvName).text }.path
        }

        choose(0, R.id.share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared stream must be the plain file path parsed as a Uri.
        assertEquals(Uri.parse(path), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        choose(0, R.id.play)
        assertEquals(path, shadowOf(activity).nextStartedActivity.getStringExtra("url"))

        // Deleting removes the file on disk and drops its row, leaving one item of the two.
        choose(0, R.id.delete)
        assertFalse(File(path).exists())
        assertEquals(1, grid(activity).adapter!!.itemCount)

        // Deletes the remaining file directly, so the next delete acts on a file that is already
        // gone; the count staying 1 shows the row is kept when the deletion fails.
        media.videos.single { it.exists() }.delete()
        choose(0, R.id.delete)
        assertEquals(1, grid(activity).adapter!!.itemCount)
    }

    @Test
    fun backAsksBeforeLeaving() {
        val activity = startWithVideos()
        // The first Back is cancelled in the dialog, which closes while the activity stays; the
        // second is confirmed with OK and the activity finishes.
        activity.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnCancel).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnOk).performClick()
        assertTrue(activity.isFinishing)
    }
}
