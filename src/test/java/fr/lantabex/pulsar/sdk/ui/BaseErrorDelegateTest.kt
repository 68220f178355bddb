/*
 * Checks BaseErrorDelegate on a real AppCompatActivity. A tag manager that records tag names and a
 * timeout listener that records activities let each test see what the delegate reported.
 * shownTexts reads the message dialog the delegate added. Each test calls one delegate method and
 * then checks the tags, the dialog's texts or the listener.
 */
package fr.lantabex.pulsar.sdk.ui

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionExpiredException
import fr.lantabex.pulsar.sdk.datasource.keepalive.OnSessionTimeOutListener
import fr.lantabex.pulsar.sdk.ui.utils.message.MessageDialogFragment
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaseErrorDelegateTest {

    private lateinit var activity: AppCompatActivity
    private val tags = mutableListOf<String>()
    private val timedOut = mutableListOf<Activity>()
    private lateinit var delegate: BaseErrorDelegate

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // An AppCompat theme is set because AppCompat widgets need one when the dialog inflates
        // them.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val tagManager = object : TagManager {
            override fun track(tag: String, vararg params: Pair<String, Any?>) {
                tags += tag
            }
            override fun visitorId() = "visitor"
        }
        delegate = BaseErrorDelegate(activity, tagManager, object : OnSessionTimeOutListener {
            override fun onSessionTimeOut(activity: Activity) {
                timedOut += activity
            }
        })
    }

    /**
     * Runs pending main-looper work so the dialog's fragment transaction is applied. It then walks
     * the dialog's view tree depth first and collects the text of every TextView, including
     * buttons, since Button extends TextView. It returns an empty list when no dialog is shown.
     */
    private fun shownTexts(): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(MessageDialogFragment.TAG) ?: return emptyList()
        val texts = mutableListOf<String>()
        fun collect(view: android.view.View) {
            if (view is TextView) texts += view.text.toString()
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(dialog.requireView())
        return texts
    }

    @Test
    fun aNetworkFailureIsTaggedAndShownWithItsOwnTitleAndMessage() {
        delegate.showError(IOException("no route"))

        // Exactly one tag is tracked, and it is the network-error one.
        assertEquals(listOf(TagType.PULSAR_GENERIQUE_ERREUR_RESEAU.fieldName), tags)
        val texts = shownTexts()
        assertTrue(texts.contains(activity.getString(R.string.error_title)))
        assertTrue(texts.contains(activity.getString(R.string.no_network_message)))
    }

    @Test
    fun aGivenMessageWinsAndRetryIsOfferedWithClose() {
        var retried = false
        // The given message replaces the default one. The retry action is only kept for the
        // button; opening the dialog does not run it.
        delegate.showError(IllegalStateException(), message = fromText("Réessayez plus tard"), retryAction = { retried = true })

        val texts = shownTexts()
        assertTrue(texts.containsAll(listOf("Réessayez plus tard", activity.getString(R.string.pulsar_ui_retry), activity.getString(R.string.pulsar_ui_close))))
        assertTrue(!retried)
    }

    @Test
    fun anExpiredSessionGoesToTheListenerInsteadOfAMessage() {
        delegate.showError(SessionExpiredException())

        // The listener is told at once, before the looper is idled, and no dialog appears
        // afterwards.
        assertEquals(listOf<Activity>(activity), timedOut)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(MessageDialogFragment.TAG))
    }

    @Test
    fun theServersWordingReplacesTheMessage() {
        // messageFromBAPI takes the place of message, so the title and the server wording are
        // shown and the plain message is not.
        delegate.showMessageDialog(
            MessageOptions(title = fromText("Titre"), message = fromText("Message"), messageFromBAPI = fromText("Du serveur")),
            ActionOptions({ dismiss() }, fromText("OK"))
        )

        val texts = shownTexts()
        assertTrue(texts.containsAll(listOf("Titre", "Du serveur")))
        assertTrue(!texts.contains("Message"))
    }
}
