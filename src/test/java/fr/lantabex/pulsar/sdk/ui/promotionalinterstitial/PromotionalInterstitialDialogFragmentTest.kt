package fr.lantabex.pulsar.sdk.ui.promotionalinterstitial

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import fr.lantabex.pulsar.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The promotional interstitial highlights a view of the screen with its texts; its action runs
 * the promotion, its close button only closes it, and back does not dismiss it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PromotionalInterstitialDialogFragmentTest {

    class HostActivity : AppCompatActivity() {
        lateinit var target: Button
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
            target = Button(this).also { setContentView(it) }
        }
    }

    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    private var actions = 0
    private var closes = 0

    private fun show() {
        PromotionalInterstitialDialogFragment.show(activity, FocusView(activity.target, AnchorXPosition.CENTER, AnchorYPosition.CENTER),
            R.string.app_name, R.string.app_name, action = { actions++ }, actionClose = { closes++ })
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
    }

    private fun dialog() = activity.supportFragmentManager.findFragmentByTag("PromotionalInterstitialDialog") as PromotionalInterstitialDialogFragment?

    @Test
    fun actionRunsThePromotionAndCloseOnlyCloses() {
        show()
        val fragment = dialog()!!
        assertTrue(!fragment.isCancelable)
        assertEquals(activity.getString(R.string.app_name), fragment.requireView().findViewById<TextView>(R.id.promotionalTitle).text.toString())
        fragment.requireView().findViewById<android.view.View>(R.id.promotionalAction).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(1 to 0, actions to closes)
        assertNull(dialog())

        show()
        dialog()!!.requireView().findViewById<android.view.View>(R.id.menuClose).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(1 to 1, actions to closes)
        assertNull(dialog())
    }
}
