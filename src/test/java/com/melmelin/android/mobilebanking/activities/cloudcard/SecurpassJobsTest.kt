package com.melmelin.android.mobilebanking.activities.cloudcard

import android.app.Activity
import android.app.NotificationManager
import android.provider.Settings
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardPersistData
import com.melmelin.android.mobilebanking.service.CloudCardPushIntentService
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ListView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.cloudcard.enrollcard.ACloudCardEnrollCard
import com.melmelin.android.mobilebanking.cloudcard.CloudCardLifeCycleManager
import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.ListeConfigInitFonction
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.commons.proxy.facade.http.HttpRequest
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.WSRequest
import com.melmelin.android.mobilebanking.features.parameters.AParametres
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.robolectric.util.ReflectionHelpers
import com.melmelin.android.mobilebanking.cloudcard.marketing.GetSecurpassStateLightUseCase
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import server.BankServer

/** Securpass from the app's start: the burger menu's Securpass entry, the settings, enrolment and a push's operation. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// the push test first: a later one finds the app's CloudCard state that the others leave
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SecurpassJobsTest {

    /** A new process: no keyring list or Securpass state kept from another test's app. */
    @Before
    fun newProcess() {
        ReflectionHelpers.setStaticField(CloudCardPersistData::class.java, "instance", null)
        GetSecurpassStateLightUseCase.clearCache()
        Singleton.getInstance().resetSession()
        ReflectionHelpers.setStaticField(com.melmelin.android.mobilebanking.controller.cloudcard.rx.CloudcardSDKControlerRx::class.java, "instance", null)
        ReflectionHelpers.setStaticField(com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardTransactionController::class.java, "instance", null)
    }

    private fun shown(activity: Activity) = texts(activity.window.decorView)

    /** The dashboard, then the menu's Securpass entry: signed out, it asks for the sign-in first. */
    private fun securpassFromTheMenu(): Activity {
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        idleUntil(state = { shown(dashboard) }) { "Tuile virement" in shown(dashboard) }
        val menu = allViews(dashboard.window.decorView).filterIsInstance<ListView>().first { list ->
            (0 until list.adapter.count).any { list.adapter.getItem(it) == FlyinMenuItems.SECURPASS }
        }
        val position = (0 until menu.adapter.count).first { menu.adapter.getItem(it) == FlyinMenuItems.SECURPASS }
        menu.performItemClick(null, position, 0)
        return dashboard
    }

    /** The session as the sign-in leaves it (PulsarAuthenticationCallback.completeLogin): authent, function list, Securpass set up. */
    private fun signIn(identifier: String, code: String) {
        val app = RuntimeEnvironment.getApplication()
        var received: Message? = null
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) { received = Message.obtain(msg) }
        }
        Dialogue.thread_getAuthent(handler, identifier, code, "01", "PAR", 0, "TERM1").run()
        shadowOf(Looper.getMainLooper()).idle()
        val authent = received!!.data.getSerializable("KAuthent") as Authent
        val config = WSRequest().callService({
            HttpRequest().request(ListeConfigInitFonction::class.java, Constantes.ActionSoap.GetConfigInitFonction,
                mapOf("codeCaisse" to authent.codeCaisse, "codeApplication" to "banque",
                    "etablissement" to SingletonBanque.getInstance().banque, "plateforme" to "Android"), null, true)
        }, app).blockingGet().response
        ItemMenuUtils.applyItemMenuConfig(config, app)
        Singleton.getInstance().authent = authent
        CloudCardLifeCycleManager().onConfigInit(app, config)
    }

    /** The screen that [from] opens next (a permission request of the system is not one), of [type] if given, built from its intent. */
    private fun screenAfter(from: Activity, type: Class<out Activity>? = null): Activity {
        var intent: Intent? = null
        idleUntil(state = { shown(from) }) {
            intent = generateSequence { shadowOf(from).nextStartedActivity }
                .firstOrNull { it.component != null && (type == null || it.component!!.className == type.name) }
            intent != null
        }
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** Presses, on the screen's shuffled keyboard, the keys that show the code's digits. */
    private fun typePin(screen: Activity, code: String) {
        val keyboard = screen.findViewById<android.inputmethodservice.KeyboardView>(R.id.keyboardview).keyboard
        val pinView = screen.findViewById<com.melmelin.android.mobilebanking.view.PinView>(R.id.cc_pin_code)
        code.forEach { d -> keyboard.keys.first { it.label == d.toString() }.let { pinView.onKey(it.codes[0], it.codes) } }
    }

    /** The menu's Securpass entry asks for the sign-in; signed in, the settings open on Securpass and the user taps it. */
    private fun securpassSettings(identifier: String, code: String): Activity {
        val dashboard = securpassFromTheMenu()
        assertEquals(AAuthent::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
        signIn(identifier, code)
        val settings = Robolectric.buildActivity(AParametres::class.java,
            Intent(dashboard, AParametres::class.java).putExtra("KFromBurgerMenuSecurpass", true)).setup().get()
        settings.findViewById<View>(R.id.param_securpass).performClick()
        return settings
    }

    private fun allViews(view: View): List<View> =
        listOf(view) + if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

    @Test
    fun enrolsTheDeviceFromTheSettings() {
        val server = openApp()
        try {
            val settings = securpassSettings("1234567890", "123456")
            val interstitial = screenAfter(settings)
            interstitial.findViewById<View>(R.id.configureSecurpass).performClick()
            val card = screenAfter(interstitial)
            val digits = { allViews(card.findViewById(R.id.enrol_cardview)).filterIsInstance<android.widget.EditText>() }
            idleUntil(state = { shown(card) }) { digits().size == 8 }
            "10123456".forEachIndexed { i, d -> digits()[i].setText(d.toString()) }
            val pin = screenAfter(card)
            typePin(pin, "258147")
            val confirm = screenAfter(pin)
            typePin(confirm, "258147")
            val fingerprint = screenAfter(confirm)
            fingerprint.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.fingerprint_switch).isChecked = false
            fingerprint.findViewById<View>(R.id.fingerprint_validate).performClick()
            shadowOf(confirm).receiveResult(fingerprint.intent, shadowOf(fingerprint).resultCode, shadowOf(fingerprint).resultIntent)
            val done = screenAfter(confirm)
            done.findViewById<View>(R.id.confirm).performClick()
            val securpass = screenAfter(done)
            assertEquals(ACloudCardSettings::class.java, securpass.javaClass)
            idleUntil(state = { shown(securpass) }) { "État actif" in shown(securpass) }
        } finally {
            server.stop()
        }
    }

    /** The phone of 2345678901, enrolled: its ANDROID_ID and the keyring that its enrolment stored. */
    private fun enrolledPhone(server: BankServer) {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "android-0002")
        CloudCardPersistData.getInstance(RuntimeEnvironment.getApplication()).addKeyring(server.baseUrl() + "/ccmid", "KR-0002")
    }

    /** A Securpass push for [operation], delivered as the push service hands it over; the user taps its notification. */
    private fun tapPush(operation: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        val push = Intent(app, CloudCardPushIntentService::class.java).putExtra("RequestID", operation)
            .putExtra("Title", "Sécur'Pass").putExtra("Text", "Une opération attend votre confirmation")
        Robolectric.buildService(CloudCardPushIntentService::class.java, push).create().startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val tapped = { notifications.allNotifications.map { shadowOf(it.contentIntent).savedIntent }.lastOrNull { it.getStringExtra("REQUEST_ID") == operation } }
        idleUntil { tapped() != null }
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java, tapped()).setup().get()
        return dashboard
    }

    /** The screens of [type] that the app opened from its own context (the push's service), last one first. */
    private fun appScreens(type: Class<out Activity>): List<Activity> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intents = mutableListOf<Intent>()
        idleUntil { generateSequence { app.nextStartedActivity }.filter { it.component?.className == type.name }.toCollection(intents); intents.isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        return intents.reversed().map { Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get() }
    }

    @Test
    fun forgottenCodeAndClosingFromTheSecurpassSettings() {
        val server = openApp()
        try {
            enrolledPhone(server)
            val securpass = screenAfter(securpassSettings("2345678901", "654321"), ACloudCardSettings::class.java)
            idleUntil(state = { shown(securpass) }) { "État actif" in shown(securpass) }
            securpass.findViewById<View>(R.id.cc_settings_code_oublie).performClick()
            val forgotten = screenAfter(securpass, ACloudCardCodeOublie::class.java)
            forgotten.findViewById<View>(R.id.cc_message_button1).performClick()
            screenAfter(forgotten, ACloudCardEnrollCard::class.java)
            securpass.findViewById<View>(R.id.cc_settings_close).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
            screenAfter(securpass, ACloudCardCloseConfirm::class.java)
            val settings = Robolectric.buildActivity(AParametres::class.java).setup().get()
            settings.findViewById<View>(R.id.param_securpass).performClick()
            // closed on the server too: Securpass is offered again
            screenAfter(settings, ACloudCardInterstitial::class.java)
        } finally {
            server.stop()
        }
    }

    @Test
    fun threeWrongCodesBlockSecurpass() {
        val server = openApp()
        try {
            enrolledPhone(server)
            tapPush("TX-3DS-1")
            val purchase = appScreens(ACloudCardConfirmOpe::class.java).first()
            purchase.findViewById<View>(R.id.cc_message_button1).performClick()
            val pin = screenAfter(purchase, ACloudCardPin::class.java)
            typePin(pin, "246802")
            idleUntil(state = { shown(pin) }) { pin.getString(R.string.cc_pin_essai, 2, "s") in shown(pin) }
            typePin(pin, "246802")
            idleUntil(state = { shown(pin) }) { pin.getString(R.string.cc_pin_essai, 1, "") in shown(pin) }
            typePin(pin, "246802")
            screenAfter(pin, ACloudCardPinBlocked::class.java)
        } finally {
            server.stop()
        }
    }
}
