/*
 * Tests MenuActivity's app grid and DataViewModel against a MockWebServer that serves files from
 * stubs/server and counts requests for the list. The server is set up once for the class in the
 * companion object, so every test shares it and its counter; a test reads the counter before
 * acting and compares afterwards rather than assuming zero. Grid content arrives through the
 * network thread, so tests wait on the main looper with idleUntil before reading views.
 */
package com.welvotro.sax.videoplayer

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.info.assignment.viewmodel.DataViewModel
import com.welvotro.sax.videoplayer.activities.MainActivity
import com.welvotro.sax.videoplayer.applist.api.ApiClient
import com.welvotro.sax.videoplayer.applist.view.ui.MenuActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class MenuActivityTest {

    companion object {
        /**
         * Counts hits on /apis/app_list.json across all tests, since the server outlives each of
         * them.
         */
        private val listRequests = AtomicInteger()

        init {
            // ApiClient keeps the Retrofit of its first call, so one server serves every test.
            val server = MockWebServer()
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    if (request.path == "/apis/app_list.json") listRequests.incrementAndGet()
                    val file = File("stubs/server", request.path)
                    return if (file.isFile) MockResponse().setBody(Buffer().write(file.readBytes()))
                    else MockResponse().setResponseCode(404)
                }
            }
            server.start()
            // server.url("/") yields the base with a trailing slash, which Retrofit requires of a
            // base URL.
            ApiClient.BASE_URL = server.url("/").toString()
        }
    }

    /**
     * Checks the condition after each drain of the main looper, up to 100 tries 50 ms apart (about
     * 5 s); on timeout it returns quietly, and the caller's assertions then report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun startMenu(): MenuActivity {
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        // At least one laid-out row means the list response has been applied.
        idleUntil { menu.findViewById<RecyclerView>(R.id.recyclerView).childCount > 0 }
        return menu
    }

    private fun click(menu: MenuActivity, text: String) {
        val found = ArrayList<View>()
        // Finds views by their shown text; single() fails when the text matches no view or more
        // than one.
        menu.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
    }

    @Test
    fun fillsTheGridWithTheServedApps() {
        val grid = startMenu().findViewById<RecyclerView>(R.id.recyclerView)
        val titles = (0 until grid.childCount).map {
            grid.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString()
        }
        assertEquals(listOf("Photo Editor", "Music Player", "File Manager"), titles)
    }

    @Test
    fun offlineShowsTheSplashAndRequestsNothing() {
        val requests = listRequests.get()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Leaves no active network, so checks through activeNetworkInfo report offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        // Gives real time for a request to go out if one were sent; the counter must still not
        // have moved.
        Thread.sleep(200)
        assertNotNull(menu.findViewById<AppCompatImageView>(R.id.imageEmpty).drawable)
        assertEquals(requests, listRequests.get())
    }

    @Test
    fun installOpensTheStorePageOfThatApp() {
        val menu = startMenu()
        // Row 1 is the second served app; its install button must open the store page of that
        // app's package.
        menu.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).findViewById<View>(R.id.btnInstall).performClick()
        assertEquals(Uri.parse("market://details?id=com.example.musicplayer"), shadowOf(menu).nextStartedActivity.data)
    }

    @Test
    fun buttonsRateStartAndOpenThePolicy() {
        val menu = startMenu()
        click(menu, "Rate us")
        // Rate us opens the store page of the app's own package.
        assertEquals(Uri.parse("market://details?id=com.welvotro.sax.videoplayer"), shadowOf(menu).nextStartedActivity.data)

        click(menu, "Privacy policy")
        val policy = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, policy.action)
        assertEquals(Uri.parse(menu.getString(R.string.privacy_policy_url)), policy.data)

        click(menu, "Start")
        assertEquals(MainActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        // Start also finishes the menu.
        assertTrue(menu.isFinishing)
    }

    @Test
    fun initTwiceKeepsTheFirstData() {
        // The view model is used directly, outside any activity.
        val model = DataViewModel()
        model.init()
        val first = model.getData()!!
        model.init()
        // A second init must keep the first LiveData rather than replace it.
        assertSame(first, model.getData())
        // That first LiveData still receives the served list of three apps.
        idleUntil { first.value != null }
        assertEquals(3, first.value!!.data.applist!!.size)
    }
}
