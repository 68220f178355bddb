/*
 * Robolectric tests for two widgets. SafeSwitch must only report changes that the user makes.
 * ToasterLoadingProgressBar must go from loading to an error with a retry control, then hide with
 * a callback.
 */
package fr.lantabex.pulsar.ui.widget

import android.content.Context
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WidgetRulesTest {

    /**
     * The widgets get an AppCompat light theme rather than the bare application context.
     */
    private val context: Context =
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)

    @Test
    fun aSafeSwitchTellsItsListenerOnlyOfTheUsersChanges() {
        val switch = SafeSwitch(context)
        val heard = mutableListOf<Boolean>()
        switch.setOnCheckedChangeListener { _, checked -> heard += checked }

        // The programmatic setSafeChecked(true) must stay silent, so the toggle back to false is
        // the only change that is heard.
        switch.setSafeChecked(true)
        switch.toggle()

        assertEquals(listOf(false), heard)
    }

    @Test
    fun theFeedbackStripGoesFromLoadingToAnErrorThatCanBeRetriedThenAway() {
        val strip = ToasterLoadingProgressBar(context)
        var retried = false

        strip.show("Envoi en cours")
        assertTrue(strip.isLoading)
        strip.showError("Échec") { retried = true }
        assertEquals("Échec", strip.messageText)
        // After showError, the retry control is taken to be the last visible child.
        val retry = (0 until strip.childCount).map(strip::getChildAt).last { it.visibility == View.VISIBLE }
        retry.performClick()
        var hidden = false
        // The assertion that follows expects hide to have finished and called back by the time the
        // call returns.
        strip.hide { hidden = true }

        assertTrue(retried && hidden && strip.visibility == View.GONE)
    }
}
