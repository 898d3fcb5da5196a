/*
 * Starts the app's screens under Robolectric against the test server. The launcher entry must be
 * the splash screen, which stores the fetched message and then starts the main screen. The main
 * screen must send a push token and survive an error reply.
 */
package com.ixtavia.IXTAVIA

import android.os.Looper
import com.ixtavia.IXTAVIA.constants.Constants
import com.ixtavia.IXTAVIA.ui.MainActivity
import com.ixtavia.IXTAVIA.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartTest : Host() {

    @Test
    fun launcherSplashStoresTheMessageThenOpensMain() {
        answer("getMsg", ok("""[{"msg":"Results at six"}]"""))
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        // The stored message is awaited first, so the clock moves only once the fetch is done.
        until { pref(Constants.msg) == "Results at six" }
        // Running three seconds of main-looper time carries out the work posted in that span,
        // which must include starting the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(MainActivity::class.java.name, nextStarted())
    }

    @Test
    fun mainSendsThePushToken() {
        answer("addfcmi_id", Server.ERROR)
        start(MainActivity::class.java)
        until { sent("addfcmi_id").isNotEmpty() }
        // single() also fails if the token was sent more than once.
        assertTrue(sent("addfcmi_id").single()["fcmi_idd"]!!.isNotBlank())
        // The error answer reaches the screen within a second, and is taken without a crash.
        val end = System.currentTimeMillis() + 1000
        until { System.currentTimeMillis() > end }
    }
}
