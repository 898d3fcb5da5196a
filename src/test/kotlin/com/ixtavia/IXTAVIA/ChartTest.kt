/*
 * Robolectric tests of the chart screen, NPLActivity, and of how the main screen opens it. Each
 * test sets the local server's answer to fetchscoreByDate, starts an activity, then clicks and
 * runs the main looper with until. It then checks the forms sent, the stored preferences and the
 * shown texts. The choose preference picks the starting table: "one" opens SingleShowFragment and
 * "two" opens DoubleShowFragment.
 */
package com.ixtavia.IXTAVIA

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.ixtavia.IXTAVIA.constants.Constants
import com.ixtavia.IXTAVIA.fragment.DoubleShowFragment
import com.ixtavia.IXTAVIA.fragment.SingleShowFragment
import com.ixtavia.IXTAVIA.ui.MainActivity
import com.ixtavia.IXTAVIA.ui.NPLActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class ChartTest : Host() {

    @Test
    fun chartOpensFromTheSingleTabAndSwitchesBetweenTables() {
        val main = start(MainActivity::class.java)
        // Waits for the single tab's fetch to finish and show the table button before clicking
        // anything.
        until { main.findViewById<View>(R.id.clickTables).isShown }
        // goToChartPages opens the chart without storing a table choice, so choose stays unset;
        // clickTables then stores "one".
        main.findViewById<View>(R.id.goToChartPages).performClick()
        assertEquals(NPLActivity::class.java.name, nextStarted())
        assertNull(pref(Constants.choose))
        main.findViewById<View>(R.id.clickTables).performClick()
        assertEquals(NPLActivity::class.java.name, nextStarted())
        assertEquals("one", pref(Constants.choose))

        // Started directly, the chart reads the "one" left by the main screen and opens on the
        // single table under the subtitle PSL SINGLE.
        val chart = start(NPLActivity::class.java)
        val toolbar = chart.findViewById<Toolbar>(R.id.toobars)
        assertTrue(fragment(chart) is SingleShowFragment)
        assertEquals("PSL SINGLE", toolbar.subtitle)
        // doublen swaps in the double table, records "double" under fragN and changes the
        // subtitle.
        chart.findViewById<View>(R.id.doublen).performClick()
        until { fragment(chart) is DoubleShowFragment }
        assertEquals("PSL DOUBLE", toolbar.subtitle)
        assertEquals("double", pref(Constants.fragN))
        val double = fragment(chart)
        // refreshn replaces the table with a new instance of the same kind, so identity, not type,
        // shows that a reload happened.
        chart.findViewById<View>(R.id.refreshn).performClick()
        until { fragment(chart) !== double }
        assertTrue(fragment(chart) is DoubleShowFragment)

        // Both the homed menu item and the toolbar's navigation button, its only ImageButton
        // child, go back to MainActivity.
        toolbar.menu.performIdentifierAction(R.id.homed, 0)
        assertEquals(MainActivity::class.java.name, nextStarted())
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton }.performClick()
        assertEquals(MainActivity::class.java.name, nextStarted())
    }

    @Test
    fun singleChartShowsTheDaysTableAndAPickedDay() {
        // Rows are name|time|a: one header row, two named rows and 40 filler rows from "G|0:30|0"
        // to "G|39:30|39", enough that the last one needs scrolling.
        answer("fetchscoreByDate", results("TIME|A|B", "MORNING|10:00|128", "NOON|13:00|450", *Array(40) { "G|$it:30|$it" }))
        setPref(Constants.choose, "one")
        val chart = start(NPLActivity::class.java)
        val view = fragment(chart).requireView()
        until { view.findViewById<View>(R.id.clickTables).isShown }
        // The date field and the form's datem both carry today as yyyy-MM-dd; gametype 1 marks the
        // single table.
        assertEquals(today, view.findViewById<TextView>(R.id.dateSet).text.toString())
        assertEquals(listOf(today, "1"), sent("fetchscoreByDate").single().let { listOf(it["datem"], it["gametype"]) })
        // Opening the table shows tttt, while framd, which shows for an empty day, stays hidden.
        view.findViewById<View>(R.id.clickTables).performClick()
        until { shows(chart, "13:00") }
        assertTrue(view.findViewById<View>(R.id.tttt).isShown)
        assertFalse(view.findViewById<View>(R.id.framd).isShown)
        val rows = view.findViewById<RecyclerView>(R.id.sinleTableRecyclerView)
        // Row 0 is the header, with bold blue time text; backgrounds then alternate white and
        // light grey, starting at white.
        val header = rows.getChildAt(0).findViewById<TextView>(R.id.time)
        assertEquals(Typeface.BOLD, header.typeface.style)
        assertEquals(Color.parseColor("#2196F3"), header.currentTextColor)
        assertEquals(listOf("#ffffff", "#F3F3F3", "#ffffff").map(Color::parseColor), (0..2).map { colour(rows.getChildAt(it)) })
        // Scrolls 250 px ten times and checks that only adapter position 0 is ever bold, so
        // recycled rows never keep the header style.
        repeat(10) {
            rows.scrollBy(0, 250)
            val shown = (0 until rows.childCount).map { rows.getChildAt(it) }.filter { rows.getChildAdapterPosition(it) > 0 }
            assertTrue(shown.none { it.findViewById<TextView>(R.id.time).typeface.style == Typeface.BOLD })
        }
        // After 2500 px of scrolling, the last filler row, 39:30, is on screen.
        assertTrue(shows(chart, "39:30"))

        // The picked day's answer is an empty list, so the table shows its empty notice.
        answer("fetchscoreByDate", ok("[]"))
        pickMarchFifth(view)
        until { sent("fetchscoreByDate").size == 2 && view.findViewById<View>(R.id.clickTables).isShown }
        // The picked date goes out unpadded: zero-based month index 2 plus one gives 3, so
        // 2026-3-5.
        assertEquals(listOf("2026-3-5", "1"), sent("fetchscoreByDate")[1].let { listOf(it["datem"], it["gametype"]) })
        view.findViewById<View>(R.id.clickTables).performClick()
        assertTrue(view.findViewById<View>(R.id.framd).isShown)
        assertEquals("No data available", view.findViewById<TextView>(R.id.notDatas).text.toString())
    }

    @Test
    fun doubleChartShowsTheDaysTableAndAPickedDay() {
        answer("fetchscoreByDate", results("EVENING|18:00|34"))
        setPref(Constants.choose, "two")
        val chart = start(NPLActivity::class.java)
        val view = fragment(chart).requireView()
        assertTrue(fragment(chart) is DoubleShowFragment)
        until { view.findViewById<View>(R.id.clickTabled).isShown }
        // The double table sends and shows today's date with a trailing space, unlike the single
        // table, along with gametype 2.
        assertEquals(listOf("$today ", "2"), sent("fetchscoreByDate").single().let { listOf(it["datem"], it["gametype"]) })
        assertEquals("$today ", view.findViewById<TextView>(R.id.dateSetd).text.toString())
        view.findViewById<View>(R.id.clickTabled).performClick()
        until { shows(chart, "18:00") }
        assertTrue(view.findViewById<View>(R.id.ttttd).isShown)

        // The same date pick on the double table sends 2026-3-5 with gametype 2.
        pickMarchFifth(view)
        until { sent("fetchscoreByDate").size == 2 && view.findViewById<View>(R.id.clickTabled).isShown }
        assertEquals(listOf("2026-3-5", "2"), sent("fetchscoreByDate")[1].let { listOf(it["datem"], it["gametype"]) })
    }

    @Test
    fun chartsReloadWhenTheConnectionReturns() {
        // Each pass waits for the shown table's first fetch, then drops and restores the
        // connection. The return adds one fetch: 1 then 2 on the single table, and after doublen,
        // 3 then 4 on the double. The single receiver checked on the second pass shows that
        // switching tables leaves no old receiver behind.
        setPref(Constants.choose, "one")
        val chart = start(NPLActivity::class.java)
        for ((fetches, type) in listOf(2 to "1", 4 to "2")) {
            until { sent("fetchscoreByDate").size == fetches - 1 }
            connect(false)
            connect(true)
            until { sent("fetchscoreByDate").size == fetches }
            assertEquals(type, sent("fetchscoreByDate").last()["gametype"])
            assertEquals(1, receivers())
            chart.findViewById<View>(R.id.doublen).performClick()
        }
    }

    @Test
    fun aFailedFetchHidesTheChartSpinner() {
        // DROP makes the server close the connection, so the call fails instead of answering.
        answer("fetchscoreByDate", Server.DROP)
        setPref(Constants.choose, "two")
        val chart = start(NPLActivity::class.java)
        val view = fragment(chart).requireView()
        // The spinner hides even when the call fails, but the table button stays hidden.
        until { !view.findViewById<View>(R.id.progress_circulard).isShown }
        assertFalse(view.findViewById<View>(R.id.clickTabled).isShown)
        assertTrue(sent("fetchscoreByDate").isNotEmpty())
    }

    /** Picks 2026-03-05 in the chart's date picker. */
    private fun pickMarchFifth(chart: View) {
        chart.findViewById<View>(R.id.linearLayout).performClick()
        // ShadowDialog gives back the picker that the date field's click opened.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months are zero-based here, so 2 is March.
        picker.updateDate(2026, 2, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }
}
