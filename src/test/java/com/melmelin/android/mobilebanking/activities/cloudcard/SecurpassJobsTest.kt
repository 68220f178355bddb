package com.melmelin.android.mobilebanking.activities.cloudcard

import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import android.provider.Settings
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardPersistData
import com.melmelin.android.mobilebanking.service.CloudCardPushIntentService
import android.content.Intent
import android.view.View
import android.widget.ListView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.AError
import com.melmelin.android.mobilebanking.activities.cloudcard.enrollcard.ACloudCardEnrollCard
import com.melmelin.android.mobilebanking.features.parameters.AParametres
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.infrastructure.cloudcard.CloudCardTransactionFinishLoading
import com.melmelin.android.mobilebanking.infrastructure.cloudcard.EventBus
import com.melmelin.android.mobilebanking.utils.PrefsManager
import com.melmelin.android.mobilebanking.utils.Singleton
import com.melmelin.android.mobilebanking.activities.cloudcard.confirm.ACloudCardEnrollConfirm
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Before
import org.junit.Test
import org.robolectric.util.ReflectionHelpers
import com.melmelin.android.mobilebanking.cloudcard.marketing.GetSecurpassStateLightUseCase
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import server.BankServer
import morpho.ccmid.sdk.data.Transaction
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import java.io.ByteArrayInputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Securpass from the app's start: the burger menu's Securpass entry, the settings, enrolment and a push's operation. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SecurpassJobsTest {

    /** A new process: no keyring list, preferences (blocked keyrings, operations handled) or Securpass state kept from another test's app. */
    @Before
    fun newProcess() {
        ReflectionHelpers.setStaticField(PrefsManager::class.java, "instance", null)
        ReflectionHelpers.setStaticField(CloudCardPersistData::class.java, "instance", null)
        GetSecurpassStateLightUseCase.clearCache()
        Singleton.getInstance().resetSession()
        ReflectionHelpers.setStaticField(com.melmelin.android.mobilebanking.controller.cloudcard.rx.CloudcardSDKControlerRx::class.java, "instance", null)
        ReflectionHelpers.setStaticField(com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardTransactionController::class.java, "instance", null)
    }

    /** The dashboard, then the menu's Securpass entry: signed out, it asks for the sign-in first. */
    private fun securpassFromTheMenu(): Activity {
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        idleUntil(state = { shown(dashboard) }) { "Tuile virement" in shown(dashboard) }
        securpassEntry(dashboard)
        return dashboard
    }

    /** Taps the burger menu's Securpass entry of [dashboard]; signed in, that opens the settings, which are returned. */
    private fun securpassEntry(dashboard: Activity): Activity? {
        val menu = allViews(dashboard.window.decorView).filterIsInstance<ListView>().first { list ->
            (0 until list.adapter.count).any { list.adapter.getItem(it) == FlyinMenuItems.SECURPASS }
        }
        menu.performItemClick(null, (0 until menu.adapter.count).first { menu.adapter.getItem(it) == FlyinMenuItems.SECURPASS }, 0)
        return if (Singleton.getInstance().authent.sessionID == null) null else started(AParametres::class.java)
    }

    /** Presses, on the screen's shuffled keyboard, the keys that show the code's digits. */
    private fun typePin(screen: Activity, code: String) {
        val keyboard = screen.findViewById<android.inputmethodservice.KeyboardView>(R.id.keyboardview).keyboard
        val pinView = screen.findViewById<com.melmelin.android.mobilebanking.view.PinView>(R.id.cc_pin_code)
        code.forEach { d -> keyboard.keys.first { it.label == d.toString() }.let { pinView.onKey(it.codes[0], it.codes) } }
    }

    /** The menu's Securpass entry asks for the sign-in, back to the dashboard; its entry now opens the settings, where the user taps Securpass. */
    private fun securpassSettings(identifier: String, code: String): Activity {
        val dashboard = signInFromTheStart(securpassFromTheMenu(), identifier, code)
        val settings = securpassEntry(dashboard)!!
        assertTrue(settings.intent.getBooleanExtra("KFromBurgerMenuSecurpass", false))
        settings.findViewById<View>(R.id.param_securpass).performClick()
        return settings
    }

    private fun allViews(view: View): List<View> =
        listOf(view) + if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

    /** The enrolment's Securpass code [code] chosen and confirmed, the fingerprint left off. */
    private fun choosePinWithoutFingerprint(code: String) {
        typePin(started(ACloudCardPin::class.java), code)
        val confirm = started(ACloudCardPin::class.java)
        typePin(confirm, code)
        val fingerprint = started(ACloudCardActivateFingerPrint::class.java)
        fingerprint.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.fingerprint_switch).isChecked = false
        fingerprint.findViewById<View>(R.id.fingerprint_validate).performClick()
        shadowOf(confirm).receiveResult(fingerprint.intent, shadowOf(fingerprint).resultCode, shadowOf(fingerprint).resultIntent)
    }

    @Test
    fun enrolsTheDeviceFromTheSettings() {
        val server = openApp()
        try {
            val settings = securpassSettings("1234567890", "123456")
            val interstitial = started(ACloudCardInterstitial::class.java)
            interstitial.findViewById<View>(R.id.configureSecurpass).performClick()
            val card = started(ACloudCardEnrollCard::class.java)
            val digits = { allViews(card.findViewById(R.id.enrol_cardview)).filterIsInstance<android.widget.EditText>() }
            idleUntil(state = { shown(card) }) { digits().size == 8 }
            "10123456".forEachIndexed { i, d -> digits()[i].setText(d.toString()) }
            choosePinWithoutFingerprint("258147")
            val done = started(ACloudCardEnrollConfirm::class.java)
            done.findViewById<View>(R.id.confirm).performClick()
            val securpass = started(ACloudCardSettings::class.java)
            idleUntil(state = { shown(securpass) }) { "État actif" in shown(securpass) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aWrongCardNumberTellsTheTriesLeftAndWithoutNotificationsTheEnrolmentAsksForThem() {
        val server = openApp()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        try {
            securpassSettings("1234567890", "123456")
            started(ACloudCardInterstitial::class.java).findViewById<View>(R.id.configureSecurpass).performClick()
            val card = started(ACloudCardEnrollCard::class.java)
            val digits = { allViews(card.findViewById(R.id.enrol_cardview)).filterIsInstance<android.widget.EditText>() }
            idleUntil(state = { shown(card) }) { digits().size == 8 }
            // a wrong number, typed as a user types (a key at a time): the line above the digits tells the tries left
            "10999999".forEachIndexed { i, d -> digits()[i].setText(d.toString()); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)) }
            val twoLeft = card.getString(R.string.cc_enrol_essai_restant, 2, "s")
            idleUntil(state = { shown(card) }) { shown(card).any { it.startsWith(twoLeft) } }
            "10123456".forEachIndexed { i, d -> digits()[i].setText(d.toString()) }
            choosePinWithoutFingerprint("258147")
            started(ACloudCardEnrollConfirm::class.java).findViewById<View>(R.id.confirm).performClick()
            val notifications = started(ACloudCardNotification::class.java)
            assertTrue(shown(notifications).toString(), shown(notifications).containsAll(listOf(
                notifications.getString(R.string.cc_notification_text), notifications.getString(R.string.securpass_notification_enable))))
            notifications.findViewById<View>(R.id.cc_notification_plustard).performClick()
            val securpass = started(ACloudCardSettings::class.java)
            idleUntil(state = { shown(securpass) }) { "État actif" in shown(securpass) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /** The phone of 2345678901, enrolled: its ANDROID_ID and the keyring that its enrolment stored. */
    private fun enrolledPhone(server: BankServer) {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "android-0002")
        CloudCardPersistData.getInstance(RuntimeEnvironment.getApplication()).addKeyring(server.baseUrl() + "/ccmid", "KR-0002")
    }

    /** A Securpass push for [operation], delivered as the push service hands it over; the user taps its notification. */
    private fun tapPush(operation: String): Activity = Robolectric.buildActivity(ADashBoard::class.java, push(operation)).setup().get()

    /** A Securpass push for [operation], delivered as the push service hands it over: what its notification opens. */
    private fun push(operation: String): Intent {
        val app = RuntimeEnvironment.getApplication()
        val push = Intent(app, CloudCardPushIntentService::class.java).putExtra("RequestID", operation)
            .putExtra("Title", "Sécur'Pass").putExtra("Text", "Une opération attend votre confirmation")
        Robolectric.buildService(CloudCardPushIntentService::class.java, push).create().startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val tapped = { notifications.allNotifications.map { shadowOf(it.contentIntent).savedIntent }.lastOrNull { it.getStringExtra("REQUEST_ID") == operation } }
        idleUntil { tapped() != null }
        return tapped()!!
    }

    /**
     * The screen of [type] that the app opened from its own context (the push's service, the dashboard) for
     * [operation], built as the one on top. Each fetch of the operations opens the screens of all those waiting,
     * and the dashboard fetches more than once: the others' screens are left unbuilt, since the last screen
     * built takes the transaction controller's listener (a singleton), as the top one does on a phone.
     */
    private fun appScreen(type: Class<out Activity>, operation: String): Activity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        val seen = mutableListOf<String?>()
        idleUntil(state = { seen }) {
            generateSequence { app.nextStartedActivity }.onEach { seen += it.component?.className }
                .lastOrNull { it.component?.className == type.name && (it.getSerializableExtra("KTRANSACTION") as Transaction).id == operation }
                ?.let { intent = it }
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun aPushedOperationIsValidatedOrRefused() {
        val server = openApp()
        try {
            enrolledPhone(server)
            tapPush("TX-3DS-1")
            val purchase = appScreen(ACloudCardConfirmOpe::class.java, "TX-3DS-1")
            assertTrue(shown(purchase).any { it.contains("129.9 EUR LIBRAIRIE DU PORT") })
            purchase.findViewById<View>(R.id.cc_message_button1).performClick()
            val pin = started(ACloudCardPin::class.java)
            typePin(pin, "246802")
            val twoLeft = pin.getString(R.string.cc_pin_essai, 2, "s")
            idleUntil(state = { shown(pin) }) { twoLeft in shown(pin) }
            typePin(pin, "135790")
            idleUntil { pin.isFinishing }
            shadowOf(purchase).receiveResult(pin.intent, shadowOf(pin).resultCode, shadowOf(pin).resultIntent)
            started(ACloudCardConfirmOpeFinish::class.java)

            tapPush("TX-VIR-2")
            val payee = appScreen(ACloudCardConfirmOpe::class.java, "TX-VIR-2")
            assertTrue(shown(payee).any { it.contains("Paul Durand") })
            payee.findViewById<View>(R.id.cc_message_button2).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
            val refused = started(ACloudCardRefusOpe::class.java)
            // the refusal screen offers to report a fraud: signed out, the sign-in comes first, then the adviser's
            // screen, which dials the adviser
            refused.findViewById<View>(R.id.cc_fraude_button).performClick()
            val adviser = signInFromTheStart(refused, "2345678901", "654321")
            assertEquals(ACloudCardCallConseiller::class.java, adviser.javaClass)
            val call = adviser.findViewById<View>(R.id.cc_message_button1)
            idleUntil(state = { shown(adviser) }) { call.isEnabled }
            call.performClick()
            assertEquals("tel:0142000017", generateSequence { shadowOf(adviser).nextStartedActivity }.first { it.action == Intent.ACTION_DIAL }.dataString)

            // the server recorded both: a push of an expired or handled operation opens its own screen
            tapPush("TX-OLD-3")
            appScreen(ACloudCardExpireOpe::class.java, "TX-OLD-3")
            tapPush("TX-DONE-4")
            appScreen(ACloudCardDejaTraiteeOpe::class.java, "TX-DONE-4")
            assertEquals(listOf("FINISHED", "CANCELED"), listOf("TX-3DS-1", "TX-VIR-2").map { server.securpassOperation(it) })
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun thePushesThatOpenTheDashboardEndTheirFetchOnTheMainThread() {
        val server = openApp()
        try {
            // a phone that holds no Securpass: the operations come from no keyring, and the fetch ends at once
            val finished = java.util.concurrent.CopyOnWriteArrayList<Thread>()
            val listening = EventBus.subject.ofType(CloudCardTransactionFinishLoading::class.java).subscribe { finished += Thread.currentThread() }
            tapPush("TX-3DS-1")
            idleUntil(state = { finished }) { finished.isNotEmpty() }
            val first = finished.size
            tapPush("TX-VIR-2")
            idleUntil(state = { finished }) { finished.size > first }
            listening.dispose()
            // where the dashboard hides its loader
            assertEquals(setOf(Looper.getMainLooper().thread), finished.toSet())
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /** The keyrings of the phone of 2345678901 as the CloudCard server holds them. */
    private fun keyrings(server: BankServer): String {
        val connection = URL(server.baseUrl() + "/ccmid/keyrings").openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write("{\"device\":\"android-0002\"}".toByteArray()) }
        return connection.inputStream.bufferedReader().readText()
    }

    @Test
    fun forgottenCodeHelpAndClosingFromTheSecurpassSettingsAfterWhichItApprovesNothing() {
        val server = openApp()
        try {
            enrolledPhone(server)
            securpassSettings("2345678901", "654321")
            val securpass = started(ACloudCardSettings::class.java)
            idleUntil(state = { shown(securpass) }) { "État actif" in shown(securpass) }
            tap(securpass.findViewById(R.id.cc_settings_code_oublie))
            val forgotten = started(ACloudCardCodeOublie::class.java)
            forgotten.findViewById<View>(R.id.cc_message_button1).performClick()
            started(ACloudCardEnrollCard::class.java)
            tap(securpass.findViewById(R.id.cc_settings_aide))
            val faq = started(ACloudCardFAQ::class.java)
            val page = shadowOf(faq.findViewById<android.webkit.WebView>(R.id.cloudcard_webview)).lastLoadedUrl
            // the bank's Securpass questions, from its front server
            assertTrue(page, "Sécur'Pass : questions fréquentes" in URL(page).readText())
            assertTrue(keyrings(server), keyrings(server).contains("\"id\":\"KR-0002\",\"status\":\"ACTIVE\""))
            tap(securpass.findViewById(R.id.cc_settings_close))
            ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
            val closed = started(ACloudCardCloseConfirm::class.java)
            assertTrue(shown(closed).toString(), closed.getString(R.string.cc_close_confirm_text) in shown(closed))
            // the phone's keyring ends with it
            assertTrue(keyrings(server), keyrings(server).contains("\"id\":\"KR-0002\",\"status\":\"REVOKED\""))
            val settings = Robolectric.buildActivity(AParametres::class.java).setup().get()
            settings.findViewById<View>(R.id.param_securpass).performClick()
            // closed on the server too: Securpass is offered again
            started(ACloudCardInterstitial::class.java)
            // and the closed Securpass no longer approves an operation that waited for it, even with its old code
            tapPush("TX-3DS-1")
            appScreen(ACloudCardConfirmOpe::class.java, "TX-3DS-1").findViewById<View>(R.id.cc_message_button1).performClick()
            typePin(started(ACloudCardPin::class.java), "135790")
            val refused = started(AError::class.java)
            assertTrue(shown(refused).toString(), refused.getString(R.string.cc_error_unauthorized_state) in shown(refused))
            assertEquals("PENDING", server.securpassOperation("TX-3DS-1"))
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun changesTheCodeFromTheSecurpassSettings() {
        val server = openApp()
        try {
            enrolledPhone(server)
            securpassSettings("2345678901", "654321")
            val securpass = started(ACloudCardSettings::class.java)
            idleUntil(state = { shown(securpass) }) { "État actif" in shown(securpass) }
            tap(securpass.findViewById(R.id.cc_settings_modify_pin))
            val current = started(ACloudCardPin::class.java)
            // a digit typed wrong is taken back with the delete key
            typePin(current, "13578")
            tap(current.findViewById(R.id.cc_pin_delete))
            typePin(current, "90")
            val new = started(ACloudCardPin::class.java)
            // a code of one repeated digit is refused with the rule's own message
            typePin(new, "111111")
            assertTrue(new.getString(R.string.cc_pin_validation_repetition_error) in shown(new))
            typePin(new, "258147")
            val confirm = started(ACloudCardPin::class.java)
            typePin(confirm, "258147")
            started(com.melmelin.android.mobilebanking.activities.cloudcard.confirm.ACloudCardUpdateConfirm::class.java)
            val update = current.intent.getSerializableExtra("KCCTransaction") as Transaction
            assertEquals("FINISHED", server.securpassOperation(update.id))
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun threeWrongCodesBlockSecurpass() {
        val server = openApp()
        try {
            enrolledPhone(server)
            tapPush("TX-3DS-1")
            val purchase = appScreen(ACloudCardConfirmOpe::class.java, "TX-3DS-1")
            purchase.findViewById<View>(R.id.cc_message_button1).performClick()
            val pin = started(ACloudCardPin::class.java)
            typePin(pin, "246802")
            idleUntil(state = { shown(pin) }) { pin.getString(R.string.cc_pin_essai, 2, "s") in shown(pin) }
            typePin(pin, "246802")
            idleUntil(state = { shown(pin) }) { pin.getString(R.string.cc_pin_essai, 1, "") in shown(pin) }
            typePin(pin, "246802")
            started(ACloudCardPinBlocked::class.java)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aPhoneThatHoldsFiveKeyringsReachesTheEnrolmentLimit() {
        // five Securpass of others on this phone (openApp's ANDROID_ID), which the app lists at the sign-in
        val mapper = ObjectMapper()
        var dir: File? = File("").absoluteFile
        while (!File(dir, "stubs/data/bank.json").isFile) dir = dir!!.parentFile
        val data = mapper.readTree(File(dir, "stubs/data/bank.json"))
        val keyrings = data.path("customers").first { it.path("id").asText() == "2345678901" }.path("securpass").path("keyrings") as ArrayNode
        (1..5).forEach { keyrings.addObject().put("id", "KR-90$it").put("device", "a1b2c3d4e5f60718").put("status", "ACTIVE").put("pin", "135790").put("tries", 3) }
        val server = openApp(ByteArrayInputStream(mapper.writeValueAsBytes(data)))
        try {
            CloudCardPersistData.getInstance(RuntimeEnvironment.getApplication()).addKeyring(server.baseUrl() + "/ccmid", "KR-901")
            // Mme Dupont may enrol, but the phone holds as many Securpass as it can
            securpassSettings("1234567890", "123456")
            started(ACloudCardEnrollLimit::class.java)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
