package com.melmelin.android.mobilebanking.activities.contacts

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.commons.proxy.facade.TrustManagerManipulator
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager
import com.melmelin.android.mobilebanking.features.diddy.ADiddy
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.AContact
import com.melmelin.android.mobilebanking.activities.AMitanix
import com.melmelin.android.mobilebanking.activities.cas_aux_limites.AOups
import com.melmelin.android.mobilebanking.activities.info.AInfo
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard
import com.melmelin.android.mobilebanking.features.opposition.AOpposition
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.find
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayInputStream
import java.io.File
import javax.net.ssl.HttpsURLConnection

/**
 * Contacts from the app's start, before sign-in: the dashboard's adviser tile opens the contacts; their cards open
 * the bank's contact page, the information pages and the opposition and assistance numbers, and the appointment,
 * which needs a session, goes through the sign-in to the bank's appointment site.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ContactsJobsTest {

    /** Each test is a new start of the app: no session is left from a test before, nor for a test after. */
    @Before
    @After
    fun newStart() = ReflectionHelpers.setStaticField(Singleton::class.java, "instance", null)

    /** The session as the app's sign-in leaves it: the customer's Authent, with its session id, in the Singleton. */
    private fun signInAsTheSignInLeavesIt() {
        var authent: Authent? = null
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) { authent = msg.data.getSerializable("KAuthent") as Authent }
        }
        Dialogue.thread_getAuthent(handler, "1234567890", "123456", "01", "PAR", 0, "TERM1").run()
        idleUntil { authent != null }
        Singleton.getInstance().authent = authent
    }

    private fun page(a: Activity, id: Int): String = shadowOf(a.findViewById<WebView>(id)).lastLoadedUrl

    /** The page that a file:///android_asset URL names, as the app ships it. */
    private fun asset(url: String): String =
        a().assets.open(url.removePrefix("file:///android_asset/")).bufferedReader().readText()

    private lateinit var contacts: Activity
    private fun a() = contacts

    private fun open(card: Int): Activity {
        contacts.findViewById<View>(card).performClick()
        return next(contacts)
    }

    @Test
    fun theAdviserTileOpensTheContactsAndTheirPages() {
        val server = openApp()
        try {
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile mes conseiller" in texts(dashboard.window.decorView) }
            val tiles = find(dashboard.window.decorView, ITCETiledDashboard::class.java)!!
            (0 until tiles.childCount).map { tiles.getChildAt(it) }.first { "Tuile mes conseiller" in texts(it) }.performClick()
            contacts = next(dashboard)
            assertTrue(texts(contacts.window.decorView).containsAll(listOf("Messagerie sécurisée", "Informations")))

            // Without a session, the adviser card opens the bank's contact page, whose button dials the bank.
            val contact = open(R.id.card_view_conseiller_agence)
            assertEquals(AContact::class.java, contact.javaClass)
            contact.findViewById<View>(R.id.button_contact_tel).performClick()
            assertEquals(Intent.ACTION_DIAL, shadowOf(contact).nextStartedActivity.action)

            val info = open(R.id.card_view_informations)
            assertEquals(AInfo::class.java, info.javaClass)
            assertTrue(asset(page(info, R.id.info_webview)).contains("Questions fréquentes"))

            // The chat is off in the bank's settings: the emergency card shows the opposition and assistance numbers.
            val opposition = open(R.id.card_view_en_cas_urgence)
            assertEquals(AOpposition::class.java, opposition.javaClass)
            assertTrue(asset(page(opposition, R.id.opposition_webview)).contains("tel:0969363939"))
            opposition.findViewById<View>(R.id.bt_assistance).performClick()
            assertTrue(asset(page(opposition, R.id.opposition_webview)).contains("Assistance"))
            val web = opposition.findViewById<WebView>(R.id.opposition_webview)
            assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "tel:0969363939"))
            assertEquals("tel:0969363939", shadowOf(opposition).nextStartedActivity.data.toString())
            // The claim link of the opposition page opens the insurance page.
            assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "file:///android_asset/infos/opposition.html?target=handle"))
            assertEquals("FROM_DEI_PARABANCAIRE", shadowOf(opposition).nextStartedActivity.getStringExtra("KNumContratAssurance"))

            // The appointment needs a session: the sign-in opens, asked for the appointment; once signed in, the
            // appointment page is the bank's appointment site for the customer.
            contacts.findViewById<View>(R.id.card_view_rdv).performClick()
            val authent = shadowOf(contacts).nextStartedActivity
            assertEquals(AAuthent::class.java.name, authent.component!!.className)
            assertEquals("KToDiddy", authent.getStringExtra("KToDiddy"))
            signInAsTheSignInLeavesIt()
            val appointment = open(R.id.card_view_rdv)
            assertEquals(ADiddy::class.java, appointment.javaClass)
            idleUntil { shadowOf(appointment.findViewById<WebView>(R.id.webView1)).lastLoadedUrl != null }
            assertTrue(page(appointment, R.id.webView1).startsWith(server.baseUrl() + "/web/rendez-vous?idc="))
        } finally {
            server.stop()
        }
    }

    /**
     * With the bank's chat function on and the app's chat setting on the chat server, once the dashboard has
     * downloaded its info pages (which install the app's HTTPS policy), the signed-in customer's chat card opens the
     * chat: it shows the adviser's message and the server gets what the customer types.
     */
    @Test
    fun theChatCardOpensTheChatWithTheAdviserAfterTheDashboard() {
        val mapper = ObjectMapper()
        val data = mapper.readTree(File("stubs/data/bank.json"))
        (data.path("bank").path("functions").first { it.path("name").asText() == "MITANIX" } as ObjectNode).put("etat", true)
        val server = openApp(ByteArrayInputStream(mapper.writeValueAsBytes(data)))
        try {
            PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setMitanixHostname(server.chatHostname())
            // The system's sticky broadcast that tells a new receiver the device is online.
            RuntimeEnvironment.getApplication().sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            server.chatAdviserSays(null, "Bonjour, que puis-je pour vous ?")
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            idleUntil(state = { texts(dashboard.window.decorView) }) {
                "Tuile mes conseiller" in texts(dashboard.window.decorView) &&
                    HttpsURLConnection.getDefaultHostnameVerifier().javaClass.enclosingClass == TrustManagerManipulator::class.java
            }
            val tiles = find(dashboard.window.decorView, ITCETiledDashboard::class.java)!!
            (0 until tiles.childCount).map { tiles.getChildAt(it) }.first { "Tuile mes conseiller" in texts(it) }.performClick()
            contacts = next(dashboard)
            signInAsTheSignInLeavesIt()
            val chat = open(R.id.card_view_en_cas_urgence)
            assertEquals(AMitanix::class.java, chat.javaClass)
            val list = chat.findViewById<RecyclerView>(R.id.message_list)
            idleUntil(state = { texts(list) }) { "Bonjour, que puis-je pour vous ?" in texts(list) }

            for (message in listOf("Je voudrais un rendez-vous", "Demain matin si possible")) {
                chat.findViewById<EditText>(R.id.mitanix_message_field).setText(message)
                chat.findViewById<View>(R.id.mitanix_send_button).performClick()
                idleUntil(state = { server.chatMessages(null).map { it.toList() } }) { server.chatMessages(null).last()[1] == message }
            }
            assertEquals(listOf("agent", "user", "user"), server.chatMessages(null).map { it[0] })
        } finally {
            server.stop()
        }
    }

    @Test
    fun offlineTheCardsThatNeedTheBankShowTheNetworkError() {
        val server = openApp()
        try {
            contacts = Robolectric.buildActivity(AContacts::class.java).setup().get()
            val network = shadowOf(contacts.getSystemService(ConnectivityManager::class.java))
            network.setActiveNetworkInfo(null)
            network.clearAllNetworks()
            val error = open(R.id.card_view_agence_distrib)
            assertEquals(AOups::class.java, error.javaClass)
            assertTrue(error.intent.getBooleanExtra("IS_NETWORK_ERROR", false))
            // The information pages are in the app: they open offline.
            assertEquals(AInfo::class.java, open(R.id.card_view_informations).javaClass)
        } finally {
            server.stop()
        }
    }
}
