/*
 * Follows a third party's payment link through SwitchPispActivity. With PISP_NATIVE off, and the
 * app opened by openApp, the link loads in LoginPispWebViewActivity. With PISP_NATIVE on, and a
 * LoginModuleSdk, it opens LoginPispActivity. That screen starts LoginActivity for a result, gets
 * the result handed back, then opens the bank's confirm page, whose 302 leads back to the third
 * party. The feature flag is reset after every test, and only the server or SDK that the test
 * created is stopped.
 */
package fr.lantabex.pulsar.login.ui.pisp

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.login.LoginModuleSdk
import fr.lantabex.pulsar.login.LoginModuleSdk.Companion.type
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.configuration.getModuleConfiguration
import fr.lantabex.pulsar.login.domain.login.AuthenticationType
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.login.ui.pisp.nativepisp.LoginPispActivity
import fr.lantabex.pulsar.login.ui.pisp.webviewpisp.LoginPispWebViewActivity
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.started
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowActivity
import server.BankServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * A payment initiation link of a third party: the app opens it in the bank's web pages; with the
 * login module's native sign-in (PISP_NATIVE), the bank identifies the payment, the payer signs in
 * and the payment goes on at the bank's page, which sends the third party back its state. A link
 * without its client is given up.
 */
@RunWith(RobolectricTestRunner::class)
class SwitchPispActivityTest {

    /**
     * Each test creates only one of these, either the app's server or the login module's SDK, so
     * both may stay null.
     */
    private var server: BankServer? = null
    private var sdk: LoginModuleSdk? = null

    /**
     * The module configuration is not rebuilt here, so the flag is turned off whichever test ran.
     */
    @After
    fun stop() {
        getModuleConfiguration().setFeatureEnabled(LoginFeatures.PISP_NATIVE, false)
        sdk?.stop()
        server?.stop()
    }

    /**
     * The query is appended unchanged to the bank's authorize URL.
     */
    private fun link(query: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.17515.bank.example/pisp/authorize?$query"))

    /**
     * The redirect address is percent-encoded. state=o7 is the value the last test expects to come
     * back to the third party.
     */
    private val payment = "client_id=shop&redirect_uri=https%3A%2F%2Fshop.example%2Fpaid&state=o7"

    /**
     * This test alone runs with the app's own application, loaded lazily; the others replace it
     * with a bare Application so the SDK is set up only by LoginModuleSdk.
     */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun theAppOpensTheLinkInTheBanksPaymentPages() {
        server = openApp()
        Robolectric.buildActivity(SwitchPispActivity::class.java, link(payment)).setup()

        val page = started(LoginPispWebViewActivity::class.java)
        // The WebView loads its page asynchronously, so the test waits until a URL has been
        // recorded.
        idleUntil { shadowOf(page.findViewById<WebView>(fr.lantabex.pulsar.sdk.R.id.genericWebView)).lastLoadedUrl != null }
        val loaded = shadowOf(page.findViewById<WebView>(fr.lantabex.pulsar.sdk.R.id.genericWebView)).lastLoadedUrl
        // startsWith allows more parameters after the link's own query; the URL doubles as the
        // failure message.
        assertTrue(loaded, loaded.startsWith("https://www.17515.bank.example/pisp/authorize?$payment"))
    }

    /** The link, through SwitchPispActivity, opens the native payment screen. */
    private fun nativePayment(query: String): LoginPispActivity {
        // The feature is turned on after the SDK has loaded its modules and before
        // SwitchPispActivity is built, so the switch sees it.
        sdk = LoginModuleSdk()
        getModuleConfiguration().setFeatureEnabled(LoginFeatures.PISP_NATIVE, true)
        val switch = Robolectric.buildActivity(SwitchPispActivity::class.java, link(query)).setup().get()
        val next = shadowOf(switch).nextStartedActivity
        assertEquals(LoginPispActivity::class.java.name, next.component!!.className)
        // Built with the started intent itself, so the link's data reaches the payment screen.
        return Robolectric.buildActivity(LoginPispActivity::class.java, next).setup().get()
    }

    /** The sign-in that [pisp] started for its result, if any (the app's queue holds the other starts too). */
    private fun signInStarted(pisp: LoginPispActivity): ShadowActivity.IntentForResult? =
        generateSequence { shadowOf(pisp).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == LoginActivity::class.java.name }

    @Test
    @Config(application = Application::class)
    fun thePayerSignsInThenThePaymentGoesBackToTheThirdPartyWithItsState() {
        val pisp = nativePayment(payment)
        var found: ShadowActivity.IntentForResult? = null
        // The match is kept in found because a second call would not see the entry again.
        idleUntil { signInStarted(pisp).also { found = it } != null }
        val forLogin = found!!
        // A default of -1 makes a missing extra fail the comparison rather than match an ordinal.
        assertEquals(AuthenticationType.TPP_PISP.ordinal, forLogin.intent.getIntExtra(LoginActivity.EXTRA_AUTHENTICATION_TYPE, -1))

        val login = Robolectric.buildActivity(LoginActivity::class.java, forLogin.intent).setup().get()
        login.findViewById<EditText>(R.id.loginIdentifierInput).setText("1234567890")
        login.findViewById<View>(R.id.loginContinueButton).performClick()
        LoginModuleSdk.idleUntil { LoginModuleSdk.keypad(login, R.id.loginFragmentContainer) != null }
        type(LoginModuleSdk.keypad(login, R.id.loginFragmentContainer)!!, "123456")
        LoginModuleSdk.idleUntil { login.isFinishing }
        // Hands LoginActivity's own result code and data back to the payment screen, as if it had
        // returned.
        shadowOf(pisp).receiveResult(forLogin.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)

        // The payment screen is expected to open the bank's confirm URL and finish.
        val goOn = shadowOf(pisp).nextStartedActivity.data!!
        assertEquals("www.17515.bank.example", goOn.host)
        assertEquals("/pisp/confirm", goOn.path)
        assertTrue(pisp.isFinishing)
        // Only the query of the confirm URL is kept and sent to the local server, since its host
        // is the bank's public one.
        val confirm = URL(sdk!!.server.baseUrl() + "/pisp/confirm?" + goOn.encodedQuery).openConnection() as HttpURLConnection
        // Redirects are not followed, so the 302 and its Location header can be read.
        confirm.instanceFollowRedirects = false
        assertEquals(302, confirm.responseCode)
        val back = Uri.parse(confirm.getHeaderField("Location"))
        assertEquals("shop.example", back.host)
        assertEquals("o7", back.getQueryParameter("state"))
    }

    @Test
    @Config(application = Application::class)
    fun aLinkWithoutItsClientIsGivenUp() {
        // The same payment query with its client_id removed.
        val pisp = nativePayment("redirect_uri=https%3A%2F%2Fshop.example%2Fpaid&state=o7")

        idleUntil { pisp.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pisp).resultCode)
        // The screen gave up before starting any sign-in.
        assertEquals(null, signInStarted(pisp))
    }
}
