/*
 * Drives the generic web view screen the way a caller module would: a plain activity asks the web
 * view navigator to open a config, and the intent it starts is captured and used to build the web
 * view activity. Setup initializes the SDK with an empty configuration and loads the
 * authentication module plus overrides for the tag manager, with a fixed visitor id, and for the
 * notification provider. It also sets a terminal id provider that returns a fixed id. The tests
 * then read the URL the web view actually loaded, or the texts of the error dialog.
 */
package fr.lantabex.pulsar.sdk.ui.webview

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.authentication.configuration.getModule
import fr.lantabex.pulsar.sdk.configuration.dsl.configuration
import fr.lantabex.pulsar.sdk.datasource.trusteddevice.TerminalIdProvider
import fr.lantabex.pulsar.sdk.ui.utils.message.MessageDialogFragment
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.notification.NotificationProvider
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The generic web view: a module opens a page through the web view navigator, the screen shows it
 * with the visitor, Securpass and device parameters added to its address; an address that is no
 * web address shows the technical error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GenericWebViewActivityTest {

    @Before
    fun start() {
        PulsarSDK.initialize(RuntimeEnvironment.getApplication(), configuration { })
        // override = true lets the tag manager and notification provider here replace any that the
        // authentication module defines.
        PulsarSDK.loadModules(listOf(getModule(), module(override = true) {
            single<TagManager> { object : TagManager { override fun track(tag: String, vararg params: Pair<String, Any?>) = Unit; override fun visitorId() = "visitor-1" } }
            single<NotificationProvider> { object : NotificationProvider { override fun post(name: String) = Unit } }
        }))
        // The terminal id comes back as a Single, so it may arrive after the screen starts; open
        // idles long enough for it.
        PulsarSDK.setTerminalIdProvider(object : TerminalIdProvider { override fun getTerminalId() = Single.just("T42") })
    }

    @After
    fun stop() = PulsarSDK.stop()

    /**
     * Idles the main looper 100 times with 20 ms pauses, about two seconds, without checking any
     * condition, so anything the screen loads asynchronously must finish within that time.
     */
    private fun open(config: WebViewConfig): GenericWebViewActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        PulsarSDK.webViewNavigator.openWebView(caller, config)
        // The screen is built from exactly the intent the navigator started.
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(GenericWebViewActivity::class.java, intent).setup().get()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return activity
    }

    @Test
    fun thePageOpensWithTheAppParameters() {
        val activity = open(WebViewConfig("https://bank.example/offres?x=1", "Offres"))

        val webView = activity.findViewById<WebView>(R.id.genericWebView)
        // The parameters are appended after the existing query with &, in the order visitor id,
        // type, terminal id and then the pro flag; with this setup the type reads OTHER and the
        // pro flag false.
        assertEquals(
            "https://bank.example/offres?x=1&idwebview=visitor-1&securpass_type=OTHER&terminal_id=T42&applicationPro=false",
            shadowOf(webView).lastLoadedUrl
        )
        assertEquals(View.VISIBLE, webView.visibility)
    }

    @Test
    fun anAddressThatIsNoWebAddressShowsTheTechnicalError() {
        // A string without a scheme is the case that must end in the error dialog rather than a
        // page load.
        val activity = open(WebViewConfig("offres", "Offres"))

        val dialog = activity.supportFragmentManager.findFragmentByTag(MessageDialogFragment.TAG)!!
        val texts = mutableListOf<String>()
        // Walks the view tree depth first and gathers the text of every TextView, so the check
        // does not depend on which view holds the message.
        fun collect(view: View) {
            if (view is TextView) texts += view.text.toString()
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(dialog.requireView())
        // The gathered list is the failure message, showing what the dialog did contain.
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.technical_error_message)))
    }
}
