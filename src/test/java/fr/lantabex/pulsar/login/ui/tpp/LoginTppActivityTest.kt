/*
 * Robolectric tests cover the third-party sign-in link handled by LoginTppActivity. The activity
 * reads the link's query, then either starts LoginActivity for a result or refuses the link and
 * finishes. The tests deliver the sign-in's result back by hand with receiveResult, then read the
 * redirect the activity starts. The token in that redirect is checked against the in-process
 * server's keepalive endpoint. A fresh LoginModuleSdk is built before each test and stopped after
 * it.
 */
package fr.lantabex.pulsar.login.ui.tpp

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import fr.lantabex.pulsar.login.LoginModuleSdk
import fr.lantabex.pulsar.login.LoginModuleSdk.Companion.idleUntil
import fr.lantabex.pulsar.login.LoginModuleSdk.Companion.type
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/**
 * A third party's sign-in link: the user signs in on the login module, then the third party gets
 * its answer (a working token and its state) at its redirect uri; a link without its client is
 * refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginTppActivityTest {

    private lateinit var sdk: LoginModuleSdk

    @Before
    fun start() {
        // Built with unaltered bank data, the code 123456 signs in directly and is not sent to
        // renewal.
        sdk = LoginModuleSdk()
    }

    @After
    fun stop() = sdk.stop()

    /**
     * The query is appended as it is, so its values must already be percent-encoded, as the
     * redirect_uri values below are.
     */
    private fun link(query: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.17515.bank.example/tpp/authorize?$query"))

    @Test
    fun theThirdPartyGetsAWorkingTokenAndItsStateOnceSignedIn() {
        // Setting up the activity is enough: it starts the sign-in for a result right away from
        // onCreate's path.
        val tpp = Robolectric.buildActivity(LoginTppActivity::class.java,
            link("client_id=budget-app&redirect_uri=https%3A%2F%2Ftpp.example%2Fcallback&state=s42&login_hint=1234567890")).setup().get()
        val forLogin = shadowOf(tpp).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, forLogin.intent.component!!.className)
        // The expected bank code matches the label in the link's host.
        assertEquals("17515", forLogin.intent.getStringExtra(LoginActivity.EXTRA_BANK_CODE))

        val login = Robolectric.buildActivity(LoginActivity::class.java, forLogin.intent).setup().get()
        // login_hint fills the identifier field, so the test only presses continue.
        assertEquals("1234567890", login.findViewById<EditText>(R.id.loginIdentifierInput).text.toString())
        login.findViewById<View>(R.id.loginContinueButton).performClick()
        idleUntil { LoginModuleSdk.keypad(login, R.id.loginFragmentContainer) != null }
        type(LoginModuleSdk.keypad(login, R.id.loginFragmentContainer)!!, "123456")
        idleUntil { login.isFinishing }

        // Robolectric does not return results by itself; this hands the sign-in's result code and
        // intent to the third-party activity's result handling.
        shadowOf(tpp).receiveResult(forLogin.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        // The redirect is started as an intent whose data is the redirect uri, carrying the state
        // and the code.
        val redirect = shadowOf(tpp).nextStartedActivity.data!!
        assertEquals("tpp.example", redirect.host)
        assertEquals("s42", redirect.getQueryParameter("state"))
        val token = redirect.getQueryParameter("code")!!
        val keepAlive = URL(sdk.server.baseUrl() + "/keepalive").openConnection() as HttpURLConnection
        keepAlive.setRequestProperty("Authorization", "Bearer $token")
        // A 200 from keepalive with the code as bearer shows that the code is a live session
        // token, not just an opaque value.
        assertEquals(200, keepAlive.responseCode)
        assertTrue(tpp.isFinishing)
    }

    @Test
    fun turningTheScreenWhileSigningInOpensNoSecondSignIn() {
        // This link has no login_hint, and the test does not need one.
        val tpp = Robolectric.buildActivity(LoginTppActivity::class.java,
            link("client_id=budget-app&redirect_uri=https%3A%2F%2Ftpp.example%2Fcallback&state=s42")).setup()
        assertEquals(LoginActivity::class.java.name, shadowOf(tpp.get()).nextStartedActivityForResult.intent.component!!.className)

        // recreate destroys the activity and builds a new instance, as a screen rotation does. The
        // new instance must not start a second sign-in while the first one is still pending.
        tpp.recreate()
        assertEquals(null, shadowOf(tpp.get()).nextStartedActivityForResult)
    }

    @Test
    fun aLinkWithoutItsClientIsRefused() {
        // The link has no client_id, so the activity refuses it before starting any sign-in.
        val tpp = Robolectric.buildActivity(LoginTppActivity::class.java, link("redirect_uri=https%3A%2F%2Ftpp.example%2Fcallback")).setup().get()

        // The activity ends with RESULT_CANCELED, finishes, and starts no sign-in.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tpp).resultCode)
        assertTrue(tpp.isFinishing)
        assertEquals(null, shadowOf(tpp).nextStartedActivityForResult)
    }
}
