/*
 * Checks SplashActivity's delayed hand-off to MenuActivity on Robolectric's paused main looper,
 * whose clock moves only when idleFor advances it.
 */
package com.welvotro.sax.videoplayer

import android.os.Looper
import com.welvotro.sax.videoplayer.activities.SplashActivity
import com.welvotro.sax.videoplayer.applist.view.ui.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun opensTheMenuAfterTwoSeconds() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // At 1500 ms nothing has started; 500 ms more reaches 2000 ms, when the menu must start
        // and the splash finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertNull(shadowOf(splash).nextStartedActivity)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(MenuActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun leavingEarlierCancelsTheMenu() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Destroying the splash before 2000 ms must drop the pending start, so advancing past the
        // delay starts nothing.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
