/*
 * Starts the Pulsar SDK with the DSP2 and login modules against a BankServer whose data is read
 * from a JSON file and can be edited first. Koin also receives objects for the host's side: a
 * sign-in launcher that does nothing, a post-authentication step that counts sessions, navigation
 * intents that carry only an action, and a tag manager that ignores every tag. Each test builds
 * one before any screen and calls stop afterwards. The companion helpers pump the main looper
 * while waiting for asynchronous results, and read or press the shuffled code keypad by its button
 * texts.
 */
package fr.lantabex.pulsar.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.GridLayout
import androidx.fragment.app.FragmentActivity
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.configuration.loginModule
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.authentication.configuration.Dsp2Features
import fr.lantabex.pulsar.sdk.authentication.configuration.getModule
import fr.lantabex.pulsar.sdk.authentication.ui.LoginAuthentProvider
import fr.lantabex.pulsar.sdk.configuration.dsl.configuration
import fr.lantabex.pulsar.sdk.ui.controller.navigation.LoginNavigationProvider
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import io.reactivex.Completable
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BankServer
import java.io.ByteArrayInputStream
import java.io.File

/**
 * The Pulsar SDK started for the login module against a sign-in stand-in of its own (the bank
 * data, changed by [data] first), with the host application's side reduced to what the module
 * asks of it: its session set-up counts [hostSessions].
 */
class LoginModuleSdk(data: (ObjectNode) -> Unit = {}) {

    // The file path is relative to the working directory. Its root must be a JSON object or the
    // cast fails. The data lambda edits the tree before it is serialized and handed to
    // BankServer.start, so the server only ever sees the edited data.
    val server: BankServer = ObjectMapper().let { json ->
        val bank = json.readTree(File("stubs/data/bank.json")) as ObjectNode
        data(bank)
        BankServer.start(ByteArrayInputStream(json.writeValueAsBytes(bank)))
    }
    // Raised by performPostAuthentication each time its Completable is subscribed, not when the
    // Completable is created; after one good sign-in the tests expect 1.
    var hostSessions = 0

    // Property initializers run in order, so the server has already started when this block reads
    // server.baseUrl().
    init {
        PulsarSDK.initialize(RuntimeEnvironment.getApplication(), configuration {
            pulsarPath = "/bapi"
            // Both API base URLs point at the local server, so every SDK call goes there.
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
            // PISP_NATIVE is not among these features; tests that need it turn it on through
            // getModuleConfiguration() and off again afterwards.
            module {
                customCode = "login"
                features(LoginFeatures.LOST_IDENTIFIER, LoginFeatures.LOST_PASSWORD, LoginFeatures.PASSWORD_RENEWAL)
            }
        })
        // The third Koin module supplies what the login module asks of the host application.
        PulsarSDK.loadModules(listOf(getModule(), loginModule(), module {
            single<LoginAuthentProvider> {
                object : LoginAuthentProvider {
                    override fun launchAuthentication(activity: Activity, userId: String) = Unit
                    /**
                     * fromAction defers the increment to subscription.
                     */
                    override fun performPostAuthentication() = Completable.fromAction { hostSessions++ }
                }
            }
            single<LoginNavigationProvider> {
                object : LoginNavigationProvider {
                    /**
                     * These intents have an action and no component, so tests identify them by
                     * their action only.
                     */
                    override fun createIdLostIntent(activity: Activity) = Intent("IdLost")
                    override fun createCodeForgotIntent(activity: Activity) = Intent("CodeForgot")
                    override fun disableAldStatus() = Unit
                }
            }
            single<TagManager> {
                object : TagManager {
                    override fun track(tag: String, vararg params: Pair<String, Any?>) = Unit
                    override fun visitorId() = ""
                }
            }
        }))
    }

    // The SDK is stopped before its server; tests call this in @After so the next test can
    // initialize again.
    fun stop() {
        PulsarSDK.stop()
        server.stop()
    }

    companion object {
        /** Runs the main looper until [condition] holds (the sign-in calls run on other threads). */
        fun idleUntil(condition: () -> Boolean) {
            // The wait is capped at 15 seconds, after which check throws
            // IllegalStateException("timed out").
            val deadline = System.currentTimeMillis() + 15_000
            // The condition is tested before any idling, so an already-true condition returns at
            // once.
            while (!condition()) {
                check(System.currentTimeMillis() < deadline) { "timed out" }
                // idle runs every task queued on the main looper. The 20 ms sleep lets background
                // threads post their results before the next round.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        /** The code keypad shown in the screen's fragment container [container], if any. */
        fun keypad(activity: FragmentActivity, container: Int): GridLayout? =
            activity.supportFragmentManager.findFragmentById(container)?.view?.findViewById(R.id.passwordKeypad)

        /**
         * Every child must be a Button, or the cast throws. The list follows child order, so two
         * lists differ when the keypad is shuffled again.
         */
        fun keys(pad: GridLayout): List<String> = (0 until pad.childCount).map { (pad.getChildAt(it) as Button).text.toString() }

        /**
         * Each character is pressed in order on the first button whose text equals it. first
         * throws NoSuchElementException when no key shows that digit.
         */
        fun type(pad: GridLayout, code: String) = code.forEach { digit ->
            (0 until pad.childCount).map { pad.getChildAt(it) as Button }.first { it.text == digit.toString() }.performClick()
        }
    }
}
