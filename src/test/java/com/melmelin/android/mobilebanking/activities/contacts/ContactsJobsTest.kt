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
import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.AContact
import com.melmelin.android.mobilebanking.activities.AMitanix
import com.mitanix.dimelosdk.main.StartAndValidateAttachmentProvider
import com.melmelin.android.mobilebanking.activities.cas_aux_limites.AOups
import com.melmelin.android.mobilebanking.activities.info.AInfo
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard
import com.melmelin.android.mobilebanking.features.opposition.AOpposition
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.find
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayInputStream
import java.io.File
import java.text.DateFormat
import java.util.Base64
import java.util.Date
import javax.net.ssl.HttpsURLConnection

/**
 * Contacts from the app's start, before sign-in: the dashboard's adviser tile opens the contacts; their cards open
 * the bank's contact page, the information pages and the opposition and assistance numbers (the bank's pages, which
 * the dashboard downloads from the front server), and the appointment, which needs a session, goes through the
 * sign-in to the bank's appointment site.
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

    /** The page [name] as the dashboard saved it from the front server, once whole. */
    private fun downloaded(name: String): File = File(RuntimeEnvironment.getApplication().getDir("INFOS", Context.MODE_PRIVATE), name)
        .also { page -> idleUntil(state = { page }) { page.exists() && page.readText().endsWith("</html>\n") } }

    private lateinit var contacts: Activity

    private fun open(card: Int): Activity {
        tap(contacts.findViewById(card))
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

            // The bank's pages, downloaded by the dashboard: its questions, then its publisher's page.
            val faq = downloaded("faq.html")
            val info = open(R.id.card_view_informations)
            assertEquals(AInfo::class.java, info.javaClass)
            assertEquals("file://$faq", page(info, R.id.info_webview))
            assertTrue(faq.readText(), "Banque Exemple : questions fréquentes" in faq.readText())
            tap(info.findViewById(R.id.bt_infos_editeur))
            assertEquals("file://${downloaded("infos_editeur.html")}", page(info, R.id.info_webview))
            // The two tabs, one on and one off, each read their word.
            assertEquals(listOf("Questions fréquentes", "Informations éditeur"), listOf(R.id.bt_faq, R.id.bt_infos_editeur).map { info.findViewById<TextView>(it).text.toString() })
            assertTrue("Application de banque mobile de Banque Exemple" in downloaded("infos_editeur.html").readText())
            // Rating the app opens its store page; contacting the support asks before writing the mail.
            tap(info.findViewById(R.id.layout_infos_faq_noter))
            assertEquals("market://details?id=com.melmelin.android.mobilebanking", shadowOf(info).nextStartedActivity.dataString)
            tap(info.findViewById(R.id.layout_infos_faq_contacter))
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
            assertEquals(info.getString(R.string.info_support_mail_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)

            // The chat is off in the bank's settings: the emergency card shows the bank's opposition and assistance numbers.
            val opposition = open(R.id.card_view_en_cas_urgence)
            assertEquals(AOpposition::class.java, opposition.javaClass)
            assertEquals("file://${downloaded("opposition.html")}", page(opposition, R.id.opposition_webview))
            assertTrue("Banque Exemple : faire opposition" in downloaded("opposition.html").readText())
            tap(opposition.findViewById(R.id.bt_assistance))
            assertEquals("file://${downloaded("assistance.html")}", page(opposition, R.id.opposition_webview))
            assertTrue("tel:09 69 36 39 39" in downloaded("assistance.html").readText())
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
     * downloaded its info pages (which install the app's HTTPS policy), the chat card asks the customer to sign in,
     * then opens the chat: it shows the adviser's message under today's date and the server gets what the customer
     * types and sends; the attachment button opens the choice of what to attach.
     */
    @Test
    fun theChatCardOpensTheChatWithTheAdviserAfterTheSignIn() {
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
            contacts.findViewById<View>(R.id.card_view_en_cas_urgence).performClick()
            assertEquals("KToMitanix", shadowOf(contacts).peekNextStartedActivity().getStringExtra("KToMitanix"))
            val chat = signInFromTheStart(contacts, "1234567890", "123456")
            assertEquals(AMitanix::class.java, chat.javaClass)
            val list = chat.findViewById<RecyclerView>(R.id.message_list)
            idleUntil(state = { texts(list) }) { "Bonjour, que puis-je pour vous ?" in texts(list) }

            for (message in listOf("Je voudrais un rendez-vous", "Demain matin si possible")) {
                chat.findViewById<EditText>(R.id.mitanix_message_field).setText(message)
                tap(chat.findViewById(R.id.mitanix_send_button))
                idleUntil(state = { server.chatMessages(null).map { it.toList() } }) { server.chatMessages(null).last()[1] == message }
            }
            assertEquals(listOf("agent", "user", "user"), server.chatMessages(null).map { it[0] })
            // One date heads the conversation, today's: the messages that follow within minutes show none.
            @Suppress("UNCHECKED_CAST") val rows = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            val row = { position: Int -> rows.createViewHolder(list, rows.getItemViewType(position)).also { rows.bindViewHolder(it, position) }.itemView }
            val dates = (0 until rows.itemCount).map { position -> row(position).findViewById<TextView>(R.id.date).takeIf { it.visibility == View.VISIBLE }?.text }
            assertTrue(dates.toString(), dates[0]!!.startsWith(DateFormat.getDateInstance().format(Date())))
            assertEquals(listOf(null, null), dates.drop(1))
            // A message without an attachment shows its words only.
            assertEquals(listOf("Je voudrais un rendez-vous"), texts(row(1)))

            // Two pictures of the phone's gallery: one picked in the chat's strip, one through the gallery, then validated.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // a 1 x 1 PNG image
            val photo = File(chat.cacheDir, "photo.png")
                .apply { writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")) }
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Gallery(photo))
            // The attachment button opens the choices of what to attach, and the gallery's strip.
            assertFalse(chat.findViewById<View>(R.id.footer).isShown)
            tap(chat.findViewById(R.id.mitanix_attachment_image_view))
            assertTrue(chat.findViewById<View>(R.id.footer).isShown)
            val strip = chat.findViewById<RecyclerView>(R.id.gallery_list_view)
            idleUntil(state = { "${strip.adapter?.itemCount} pictures, ${strip.childCount} shown" }) { strip.childCount == 1 }
            tap(strip.getChildAt(0).findViewById(R.id.image_clickable_frame))
            tap(chat.findViewById(R.id.mitanix_send_button))
            idleUntil(state = { server.chatMessages(null).map { it.toList() } }) { server.chatMessages(null).size == 4 }

            tap(chat.findViewById(R.id.mitanix_attachment_image_view))
            tap(chat.findViewById(R.id.gallery_image_view))
            val pick = shadowOf(chat).nextStartedActivityForResult
            val provider = Robolectric.buildActivity(StartAndValidateAttachmentProvider::class.java, pick.intent).setup().get()
            val gallery = shadowOf(provider).nextStartedActivityForResult
            assertEquals(Intent.ACTION_PICK, gallery.intent.action)
            val picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)
            shadowOf(provider.contentResolver).registerInputStreamSupplier(picked) { photo.inputStream() }
            shadowOf(provider).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(picked))
            tap(provider.findViewById(R.id.validate_image_view))
            shadowOf(chat).receiveResult(pick.intent, shadowOf(provider).resultCode, shadowOf(provider).resultIntent)
            idleUntil(state = { server.chatMessages(null).map { it.toList() } }) { server.chatMessages(null).size == 5 }
            // the pictures come without a text, one attached to each message
            assertEquals(listOf(listOf("user", null, "1"), listOf("user", null, "1")), server.chatMessages(null).drop(3).map { it.toList() })
            // and their rows show no words, nor the name of a file that is not a picture
            assertEquals(emptyList<String>(), texts(row(rows.itemCount - 1)))
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /** The phone's gallery, as the media provider lists it: one picture. */
    private class Gallery(private val photo: File) : android.content.ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: android.net.Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            android.database.MatrixCursor(projection).apply { addRow(projection!!.map { if (it == "_id") 1 else photo.path }) }
        override fun getType(uri: android.net.Uri) = "image/png"
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
        override fun delete(uri: android.net.Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?, args: Array<String>?) = 0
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
