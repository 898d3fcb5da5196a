/*
 * Robolectric tests of MainActivity's tabs: MixFragmentS sends gametype 1, and MixResultFragment,
 * its subclass, sends gametype 2, each for today's results. They cover the stored message, empty
 * and failed answers, an offline start, reconnection, tab colours, refresh and the toolbar menu.
 * Each test sets answers, starts the activity and waits with until before asserting.
 */
package com.ixtavia.IXTAVIA

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ixtavia.IXTAVIA.constants.Constants
import com.ixtavia.IXTAVIA.fragment.MixFragmentS
import com.ixtavia.IXTAVIA.fragment.MixResultFragment
import com.ixtavia.IXTAVIA.ui.MainActivity
import com.ixtavia.IXTAVIA.ui.MandiGameActivity
import com.ixtavia.IXTAVIA.ui.NPLActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test

class MainScreenTest : Host() {

    @Test
    fun singleTabShowsTheMessageAndTodaysResults() {
        // The msg preference is shown on the single tab along with the results.
        setPref(Constants.msg, "Results at six")
        answer("fetchscoreByDate", results("MORNING|10:00|128", "NOON|13:00|450"))
        val main = start(MainActivity::class.java)
        until { shows(main, "NOON") }
        assertTrue(listOf("Results at six", "MORNING", "10:00", "128").all { shows(main, it) })
        val form = sent("fetchscoreByDate").single()
        assertEquals(listOf(today, "1"), listOf(form["datem"], form["gametype"]))
        // Opening the single tab stores "single" under fragM.
        assertEquals("single", pref(Constants.fragM))
    }

    @Test
    fun noResultsOrAnotherCodeShowNoData() {
        // Three ways to get no rows: an empty list with code 200, another code, and an HTTP 500.
        // Each must show the same notice and hide both list and spinner.
        for (json in listOf(ok("[]"), """{"code":"500","msg":"failed"}""", Server.ERROR)) {
            answer("fetchscoreByDate", json)
            val main = start(MainActivity::class.java)
            until { shows(main, "No data available") }
            assertFalse(main.findViewById<View>(R.id.DataRecyclerViews).isShown)
            assertFalse(main.findViewById<View>(R.id.spin_kits).isShown)
        }
    }

    @Test
    fun offlineAtStartAsksNothingAndSaysSo() {
        // The connection drops before the activity starts, so no fetch goes out and the msgms area
        // stays hidden.
        connect(false)
        val main = start(MainActivity::class.java)
        until { shows(main, "Please check your internet connection") }
        assertTrue(sent("fetchscoreByDate").isEmpty())
        assertFalse(main.findViewById<View>(R.id.msgms).isShown)
    }

    @Test
    fun aReturningConnectionReloadsTheTabWithOneReceiver() {
        val main = start(MainActivity::class.java)
        // Waits for the first fetch, then drops and restores the connection; the return causes a
        // second fetch, and afterwards exactly one receiver is registered.
        until { sent("fetchscoreByDate").size == 1 }
        connect(false)
        until { shows(main, "Please check your internet connection") }
        connect(true)
        until { sent("fetchscoreByDate").size == 2 }
        assertEquals(1, receivers())
    }

    @Test
    fun doubleTabShowsTodaysDoubleResultsAndOpensItsChart() {
        answer("fetchscoreByDate", results("EVENING|18:00|34"))
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.doublef).performClick()
        // The swap, the second form and the row all need the looper to run; the second form is the
        // double tab's fetch.
        until { fragment(main) is MixResultFragment && sent("fetchscoreByDate").size == 2 && shows(main, "EVENING") }
        assertEquals(listOf(today, "2"), sent("fetchscoreByDate")[1].let { listOf(it["datem"], it["gametype"]) })
        assertEquals("double", pref(Constants.fragM))
        // On the double tab the table button stores "two" under choose, then opens the chart.
        fragment(main).requireView().findViewById<View>(R.id.clickTables).performClick()
        assertEquals("two", pref(Constants.choose))
        assertEquals(NPLActivity::class.java.name, nextStarted())
    }

    @Test
    fun tabsHighlightOneAndRefreshReloadsTheShownTab() {
        val main = start(MainActivity::class.java)
        val tabs = listOf(R.id.singlef, R.id.doublef, R.id.refreshf).map { main.findViewById<View>(it) }
        // deepBlues marks the lit tab, and the single tab starts lit.
        val plain = main.getColor(R.color.deepBlue)
        val lit = main.getColor(R.color.deepBlues)
        assertEquals(listOf(lit, plain, plain), tabs.map(::colour))
        tabs[1].performClick()
        until { fragment(main) is MixResultFragment }
        val double = fragment(main)
        // Refresh makes a new MixResultFragment and lights the refresh tab itself, not the
        // reloaded one.
        tabs[2].performClick()
        until { fragment(main) !== double }
        assertTrue(fragment(main) is MixResultFragment)
        assertEquals(listOf(plain, plain, lit), tabs.map(::colour))
        tabs[0].performClick()
        // Compares exact classes, because MixResultFragment extends MixFragmentS and an is check
        // would match both.
        until { fragment(main).javaClass == MixFragmentS::class.java }
        val single = fragment(main)
        tabs[2].performClick()
        until { fragment(main) !== single }
        assertEquals(MixFragmentS::class.java, fragment(main).javaClass)
        assertNotSame(single, fragment(main))
    }

    @Test
    fun menuOpensMandiAndSharesTheStoreLink() {
        val main = start(MainActivity::class.java)
        val menu = main.findViewById<Toolbar>(R.id.toobars).menu
        // mandi opens MandiGameActivity, while share starts a chooser wrapping a send intent whose
        // text is the store link.
        menu.performIdentifierAction(R.id.mandi, 0)
        assertEquals(MandiGameActivity::class.java.name, nextStarted())
        menu.performIdentifierAction(R.id.share, 0)
        val chooser = org.robolectric.Shadows.shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(
            "https://play.google.com/store/apps/details?id=com.ixtavia.IXTAVIA",
            share.getStringExtra(Intent.EXTRA_TEXT)
        )
    }
}
