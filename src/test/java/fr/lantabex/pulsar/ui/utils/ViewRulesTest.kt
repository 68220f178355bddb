/*
 * Robolectric tests for the view helpers in this package, checking an amount field, a radio group
 * binding and a dock whose elevation follows a scroll view. Each test builds real views on the
 * application context and drives them with setText, check or layout. It then asserts what the user
 * would see, or what the helper hands back.
 */
package fr.lantabex.pulsar.ui.utils

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The plain Application replaces the app's own, so each test only gets the views it builds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ViewRulesTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun typedAmountsAreGroupedByThousandsAndReadBackAsDigits() {
        val field = EditText(context).apply { applyAmountFormat() }

        // The field is expected to regroup the digits in threes from the right as they are set,
        // while amountText strips the spaces back out.
        field.setText("1250000")

        assertEquals("1 250 000", field.text.toString())
        assertEquals("1250000", field.amountText())
    }

    @Test
    fun radioButtonsHandBackThePositionOfTheCheckedLabel() {
        val group = RadioGroup(context)
        val clicked = mutableListOf<Int>()
        // Index 1 is preselected, yet clicked ends up holding only 2, so the initial selection
        // must not reach the callback.
        group.bindRadioButtons(listOf("Mensuel", "Annuel", "Jamais"), 1) { clicked += it }

        assertEquals(1, group.checkedIndex())
        group.check(group.getChildAt(2).id)

        assertEquals(listOf(2), clicked)
        // After reset, no buttons are expected to remain.
        group.reset()
        assertEquals(0, group.childCount)
    }

    @Test
    fun theDockIsLiftedOnlyWhileContentRemainsBelow() {
        val dock = View(context)
        var canScrollDown = true
        // The scroll view can scroll down only while canScrollDown is true, and it can never
        // scroll up.
        val scroll = object : ScrollView(context) {
            override fun canScrollVertically(direction: Int) = direction > 0 && canScrollDown
        }
        scroll.addView(FrameLayout(context))

        dock.bindElevationToScroll(scroll)
        assertTrue(dock.elevation > 0f)

        canScrollDown = false
        // The test relies on a layout pass, not a scroll, to make the binding check again and drop
        // the elevation to 0.
        scroll.layout(0, 0, 100, 200)
        assertEquals(0f, dock.elevation)
    }
}
