package fr.lantabex.pulsar.login.ui.login

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.configuration.loginModule
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.authentication.configuration.Dsp2Features
import fr.lantabex.pulsar.sdk.authentication.configuration.getModule
import fr.lantabex.pulsar.sdk.authentication.ui.LoginAuthentProvider
import fr.lantabex.pulsar.sdk.configuration.dsl.configuration
import fr.lantabex.pulsar.sdk.ui.controller.navigation.LoginNavigationProvider
import io.reactivex.Completable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import server.BankServer

/**
 * The login module's sign-in screen against the sign-in stand-in: the identifier, then the code on
 * the shuffled keypad; a refused code shows the screen's message and a new keypad, three block the
 * access; an empty identifier is refused before any call.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginActivityTest {

    private lateinit var server: BankServer
    private lateinit var controller: ActivityController<LoginActivity>
    private var hostSessions = 0

    @Before
    fun startSdk() {
        server = BankServer.start()
        val application = RuntimeEnvironment.getApplication()
        PulsarSDK.initialize(application, configuration {
            pulsarPath = "/bapi"
            apiATHUrl = server.baseUrl()
            restATHUrl = server.baseUrl()
            dacs {
                consentPath = "/api/oauth/%auth-version%authorize"
                redirectDacsAuthorize = "https://pulsarapp/"
                icgCertificate = "login/icgu.pwd.chif.cer.pem"
                clientId = "app"
            }
            module {
                customCode = "DSP2"
                features(Dsp2Features.AUTHENT_DSP2)
            }
            module {
                customCode = "login"
                features(LoginFeatures.LOST_IDENTIFIER, LoginFeatures.LOST_PASSWORD)
            }
        })
        PulsarSDK.loadModules(listOf(getModule(), loginModule(), module {
            single<LoginAuthentProvider> {
                object : LoginAuthentProvider {
                    override fun launchAuthentication(activity: Activity, userId: String) = Unit
                    override fun performPostAuthentication() = Completable.fromAction { hostSessions++ }
                }
            }
            single<LoginNavigationProvider> {
                object : LoginNavigationProvider {
                    override fun createIdLostIntent(activity: Activity) = Intent()
                    override fun createCodeForgotIntent(activity: Activity) = Intent()
                    override fun disableAldStatus() = Unit
                }
            }
        }))
        controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
    }

    @After
    fun stop() {
        PulsarSDK.stop()
        server.stop()
    }

    private val activity get() = controller.get()

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun keypad(): GridLayout? = activity.supportFragmentManager.findFragmentById(R.id.loginFragmentContainer)
        ?.view?.findViewById(R.id.passwordKeypad)

    private fun keys(): List<String> = keypad()!!.let { pad -> (0 until pad.childCount).map { (pad.getChildAt(it) as Button).text.toString() } }

    private fun error(): TextView = activity.findViewById(R.id.loginErrorMessage)

    private fun signIn(identifier: String) {
        activity.findViewById<EditText>(R.id.loginIdentifierInput).setText(identifier)
        activity.findViewById<View>(R.id.loginContinueButton).performClick()
        idleUntil { keypad() != null }
    }

    private fun type(code: String) {
        val pad = keypad()!!
        code.forEach { digit ->
            (0 until pad.childCount).map { pad.getChildAt(it) as Button }.first { it.text == digit.toString() }.performClick()
        }
    }

    @Test
    fun theRightCodeSignsInAndOpensTheHostSession() {
        signIn("1234567890")
        type("123456")
        idleUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(1, hostSessions)
        assertTrue(PulsarSDK.sessionManager!!.isAuthenticated())
    }

    @Test
    fun aWrongCodeIsRefusedOnANewKeypadAndThreeBlockTheAccess() {
        signIn("1234567890")
        val first = keys()
        type("654321")
        idleUntil { error().visibility == View.VISIBLE }

        assertEquals(activity.getString(R.string.login_error_wrong_credentials), error().text.toString())
        assertNotEquals(first, keys())
        assertFalse(activity.isFinishing)

        type("111111")
        idleUntil { keys() != first && error().visibility == View.VISIBLE && !activity.findViewById<View>(R.id.loginLoader).isShown }
        type("222222")
        idleUntil { error().text.toString() == activity.getString(R.string.login_error_blocked) }
        assertEquals(0, hostSessions)
        assertFalse(PulsarSDK.sessionManager!!.isAuthenticated())
    }

    @Test
    fun anEmptyIdentifierIsRefusedWithoutAnyCall() {
        activity.findViewById<View>(R.id.loginContinueButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.login_error_empty_identifier), error().text.toString())
        assertEquals(View.VISIBLE, error().visibility)
        assertEquals(null, keypad())
    }
}
