/*
 * Runs the app's real start-up path inside one Robolectric test. The HTTP server must be running
 * and BASE_URL set before any activity is built, so that the first data request already goes to
 * it. Robolectric records started activities instead of launching them, so each next screen is
 * built by hand from the intent the previous one recorded.
 */
package com.welvotro.sax.videoplayer

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import com.welvotro.sax.videoplayer.applist.api.ApiClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

/**
 * The app's start under Robolectric, its host here (the README's start command; its name keeps it
 * out of the default test run). It serves stubs/server, the app-list server's stand-in, on
 * 127.0.0.1, points ApiClient.BASE_URL at it, launches the launcher activity, lets the splash pass,
 * starts the activity it asks for, and prints that screen and the app titles in its grid.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        // Port 0 lets the system pick a free port, which is read back through server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val file = File("stubs/server", exchange.requestURI.path)
            if (file.isFile) {
                exchange.sendResponseHeaders(200, file.length())
                exchange.responseBody.write(file.readBytes())
            } else {
                // A length of -1 sends no body, so a missing file gives a bare 404.
                exchange.sendResponseHeaders(404, -1)
            }
            exchange.close()
        }
        server.start()
        ApiClient.BASE_URL = "http://127.0.0.1:${server.address.port}/"

        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test at once when the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(activityClass(launch.component!!.className), launch).setup().get()
        // Advances the main looper's clock by 2000 ms, so work the splash posted with a delay runs
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        // The intent the splash recorded is taken here and built into the next activity by hand.
        val next = shadowOf(splash).nextStartedActivity
        val screen = Robolectric.buildActivity(activityClass(next.component!!.className), next).setup().get()

        val grid = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Polls up to 100 times, 50 ms apart (about 5 s): the HTTP reply arrives on another thread
        // and reaches the grid only after the main looper runs the posted update.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (grid.childCount > 0) break
            Thread.sleep(50)
        }
        println("On screen: ${screen.javaClass.name}")
        // Only laid-out children are printed, so items that do not fit on screen are not listed.
        for (i in 0 until grid.childCount) {
            println("  app: " + grid.getChildAt(i).findViewById<TextView>(R.id.tvTitle).text)
        }
        server.stop(0)
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String) = Class.forName(name) as Class<Activity>
}
