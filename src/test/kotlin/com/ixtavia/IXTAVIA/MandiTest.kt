/*
 * Robolectric tests of the mandi screens: the game list with its banner, the monthly scores and
 * the calendar web page, all answered by the local server.
 */
package com.ixtavia.IXTAVIA

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.ixtavia.IXTAVIA.constants.Constants
import com.ixtavia.IXTAVIA.ui.CalenderViewActivity
import com.ixtavia.IXTAVIA.ui.MandiGameActivity
import com.ixtavia.IXTAVIA.ui.MonthlyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MandiTest : Host() {

    /**
     * NORTH has scores and SOUTH has empty ones, covering a game that can be opened and one that
     * cannot.
     */
    private val games = ok(
        """[{"game_id":"7","name":"NORTH","time":"17:00","current_score":"42","last_score":"17"},
           {"game_id":"8","name":"SOUTH","time":"21:00","current_score":"","last_score":""}]"""
    )

    @Test
    fun mandiListsTheScoresAndOpensTheMonthsOfAScoredGame() {
        // The banner text comes from fetchMandiGame's viewMsg, which is sent alongside an empty
        // data list.
        answer("fetchMandiGameScores", games)
        answer("fetchMandiGame", ok("[]", """"viewMsg":"Scores every evening","""))
        val mandi = start(MandiGameActivity::class.java)
        until { shows(mandi, "SOUTH") && shows(mandi, "Scores every evening") }
        // Empty scores show as "--"; the last score is prefixed "Last -", so 17 shows as "Last
        // -17" and an empty one as "Last - --".
        assertTrue(listOf("NORTH", "42", "Last -17", "--", "Last - --").all { shows(mandi, it) })
        val rows = mandi.findViewById<RecyclerView>(R.id.mandi_game_recyclerView)
        // Tapping the unscored SOUTH row shows a notice and starts nothing.
        rows.getChildAt(1).performClick()
        until { shows(mandi, "No score available") }
        assertNull(nextStarted())
        // Tapping NORTH stores its name under game and its game_id under ids, then opens
        // MonthlyActivity.
        rows.getChildAt(0).performClick()
        assertEquals(listOf("NORTH", "7"), listOf(pref(Constants.game), pref(Constants.ids)))
        assertEquals(MonthlyActivity::class.java.name, nextStarted())
        mandi.findViewById<View>(R.id.showCalender).performClick()
        assertEquals(CalenderViewActivity::class.java.name, nextStarted())
    }

    @Test
    fun anotherCodeSaysNoDataAndAnEmptyBannerIsHidden() {
        // A non-200 code shows the no-data notice and hides the calendar button; an empty viewMsg
        // hides the banner.
        answer("fetchMandiGameScores", """{"code":"500","msg":"failed"}""")
        answer("fetchMandiGame", ok("[]", """"viewMsg":"","""))
        val mandi = start(MandiGameActivity::class.java)
        until { shows(mandi, "No data available") && !mandi.findViewById<View>(R.id.message).isShown }
        assertFalse(mandi.findViewById<View>(R.id.showCalender).isShown)
    }

    @Test
    fun aDroppedConnectionIsToldAndItsReturnReloads() {
        answer("fetchMandiGameScores", games)
        val mandi = start(MandiGameActivity::class.java)
        until { shows(mandi, "NORTH") }
        // After the drop a notice shows; the return sends a second scores fetch.
        connect(false)
        until { shows(mandi, "Please check your internet connection") }
        connect(true)
        until { sent("fetchMandiGameScores").size == 2 }
    }

    @Test
    fun monthlyShowsTheGamesScoresOfEachRange() {
        // MonthlyActivity reads the game's name and id from the keys the mandi list writes.
        setPref(Constants.game, "NORTH")
        setPref(Constants.ids, "7")
        answer("fetchMandiMonthscoreById", ok("""[{"a":"42","date":"2026-12-17","id":"7","time":"17:00"}]"""))
        val month = start(MonthlyActivity::class.java)
        // The time heads the list as "DAILY - 17:00".
        until { shows(month, "DAILY - 17:00") }
        assertTrue(listOf("NORTH", "2026-12-17", "42").all { shows(month, it) })
        // Each range button sends one more fetch with the id and its orderBy: thisMonth at start,
        // then lastMonth and threeMonth.
        month.findViewById<View>(R.id.lastMonth).performClick()
        until { sent("fetchMandiMonthscoreById").size == 2 }
        month.findViewById<View>(R.id.threeMonth).performClick()
        until { sent("fetchMandiMonthscoreById").size == 3 }
        assertEquals(
            listOf("7 thisMonth", "7 lastMonth", "7 threeMonth"),
            sent("fetchMandiMonthscoreById").map { it["id"] + " " + it["orderBy"] }
        )
        // The connection's return sends a fourth fetch.
        connect(false)
        connect(true)
        until { sent("fetchMandiMonthscoreById").size == 4 }
        // An HTTP error on the fifth fetch still ends with the spinner hidden.
        answer("fetchMandiMonthscoreById", Server.ERROR)
        month.findViewById<View>(R.id.firstMonth).performClick()
        until { sent("fetchMandiMonthscoreById").size == 5 && !month.findViewById<View>(R.id.spin_kit).isShown }
    }

    @Test
    fun calendarShowsTheServersPageAndHidesTheSpinnerWhenItIsLoaded() {
        val calendar = start(CalenderViewActivity::class.java)
        val web = calendar.findViewById<WebView>(R.id.webView)
        // The page address is built on BASE_URL, so it points at the local server.
        val page = Server.url + "index.php?action=fetchMandiGameLink"
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        assertTrue(calendar.findViewById<View>(R.id.spin_kit).isShown)
        // Calling the client's onPageFinished by hand is what hides the spinner.
        shadowOf(web).webViewClient.onPageFinished(web, page)
        assertFalse(calendar.findViewById<View>(R.id.spin_kit).isShown)
    }
}
