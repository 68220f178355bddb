/*
 * Shows the promotional interstitial over a plain view in a Robolectric activity, with callbacks
 * that log "action" or "close". The tests then check the title text, that the dialog cannot be
 * cancelled, that each button runs only its own callback and removes the dialog, and that no
 * dialog is found under its tag after the activity is recreated. The looper is idled after show so
 * the fragment transaction has committed before any lookup.
 */
package fr.lantabex.pulsar.sdk.ui.promotionalinterstitial

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PromotionalInterstitialDialogFragmentTest {

    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity
    /**
     * Filled by the two callbacks in the order they run.
     */
    private var actions = mutableListOf<String>()

    @Before
    fun showInterstitial() {
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        activity = controller.get()
        // A bare view is set as content so the focus view has something to anchor on, centred on
        // both axes.
        val highlighted = View(activity)
        activity.setContentView(highlighted)
        PromotionalInterstitialDialogFragment.show(
            activity,
            FocusView(highlighted, AnchorXPosition.CENTER, AnchorYPosition.CENTER),
            R.string.card_promotional_interstitial_increase_threshold_title,
            R.string.card_promotional_interstitial_increase_threshold_description,
            action = { actions += "action" },
            actionClose = { actions += "close" }
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Gives null once the fragment has been removed from the manager.
     */
    private fun dialog() =
        activity.supportFragmentManager.findFragmentByTag("PromotionalInterstitialDialog") as PromotionalInterstitialDialogFragment?

    @Test
    fun showsTheTextsOverTheHighlightedViewAndRunsTheActionOnceDismissed() {
        val view = dialog()!!.requireView()
        assertEquals(
            activity.getString(R.string.card_promotional_interstitial_increase_threshold_title),
            view.findViewById<TextView>(R.id.promotionalTitle).text.toString()
        )
        // Not cancelable, so only its own buttons close it.
        assertFalse(dialog()!!.isCancelable)

        tap(view.findViewById(R.id.promotionalAction))

        assertEquals(listOf("action"), actions)
        assertNull(dialog())
    }

    @Test
    fun closeRunsTheCloseActionOnly() {
        tap(dialog()!!.requireView().findViewById(R.id.menuClose))

        assertEquals(listOf("close"), actions)
        assertTrue(dialog() == null)
    }

    @Test
    fun aRotationLeavesNoInterstitialWithoutItsTextsAndActions() {
        // recreate rebuilds the activity as a rotation would, and the fragment must not come back
        // with it.
        activity = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(dialog())
    }
}
