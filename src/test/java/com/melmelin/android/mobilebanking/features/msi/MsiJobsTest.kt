/*
 * Drives the secure-message screens end to end under Robolectric. Each test opens the app against
 * the server replacement, taps the dashboard's message tile and signs in. It then works the
 * mailbox, a message's detail, the reply screen and the new-message screen. The private helpers
 * chain in order: openMailbox gives the mailbox, list picks the inbox or sent list among its
 * FMsiMessageList fragments, openItem clicks a row found by a piece of its text and returns the
 * screen that the click starts, and labelled finds an attachment's label to tap. The Singleton
 * that holds the session is static state, so it is cleared before and after each test and reset
 * when each test ends.
 */
package com.melmelin.android.mobilebanking.features.msi

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.melmelin.android.mobilebanking.utils.Singleton
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard
import fr.lantabex.pulsar.find
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.pickedFile
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.melmelin.android.mobilebanking.features.documents.deviceStorage
import com.melmelin.android.mobilebanking.features.documents.fromTheStart
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.io.InputStream

/** Secure messages from the app's start: the dashboard's message tile, the sign-in, then the mailbox. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MsiJobsTest {

    /** Each test is a new start of the app: no session is left from a test before, nor for a test after. */
    @Before
    @After
    fun newStart() = ReflectionHelpers.setStaticField(Singleton::class.java, "instance", null)

    /** The mailbox as the customer opens it: the message tile, then the sign-in. */
    private fun openMailbox(identifier: String = "1234567890", code: String = "123456"): AMsiAccueil {
        // A fresh dashboard is built on each call. The wait for "Tuile message" lets the tiles
        // load before they are searched.
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        idleUntil(state = { shown(dashboard) }) { "Tuile message" in shown(dashboard) }
        // find gives the first ITCETiledDashboard in the window. The tile clicked is its first
        // child whose texts hold "Tuile message", and that click is what starts the sign-in.
        val tiles = find(dashboard.window.decorView, ITCETiledDashboard::class.java)!!
        (0 until tiles.childCount).map { tiles.getChildAt(it) }.first { "Tuile message" in texts(it) }.performClick()
        // The cast holds only when the sign-in ends on the mailbox. Any other screen throws
        // ClassCastException and fails the test.
        return signInFromTheStart(dashboard, identifier, code) as AMsiAccueil
    }

    /** The dialogs showing that ask to set the mailbox up. */
    private fun setUpDialogs(mailbox: AMsiAccueil) =
        ShadowDialog.getShownDialogs().filter { it.isShowing && mailbox.getString(R.string.msi_user_notInitialized) in texts(it.window!!.decorView) }

    /** The list of the mailbox's page [page] (0 inbox, 1 sent). */
    private fun list(mailbox: AMsiAccueil, page: Int): ListView =
        (mailbox.supportFragmentManager.fragments.filterIsInstance<FMsiMessageList>()[page]).requireView().findViewById(R.id.list)

    /**
     * Depth-first search in child order for a TextView, EditText included, whose whole text equals
     * label. A label that only contains it does not match, and null comes back when no view has
     * it.
     */
    private fun labelled(view: View, label: String): View? = when {
        view is TextView && view.text.toString() == label -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { labelled(view.getChildAt(it), label) }
        else -> null
    }

    /**
     * Returns the screen that clicking the row started, taken from the mailbox by next. It fails
     * with NoSuchElementException if no row holds label once the wait ends.
     */
    private fun openItem(mailbox: AMsiAccueil, page: Int, label: String): Activity {
        val list = list(mailbox, page)
        // The label is matched as a substring of any text in the list, so "Votre rendez-vous" also
        // finds a longer subject line.
        idleUntil(state = { texts(list) }) { texts(list).any { label in it } }
        // Only the list's child views are searched, so the position is a child index among the
        // rows that are laid out.
        val position = (0 until list.childCount).first { texts(list.getChildAt(it)).any { t -> label in t } }
        // The click passes the row's view, its position and the adapter's id for it, as a tap on
        // that row would.
        list.performItemClick(list.getChildAt(position), position, list.adapter.getItemId(position))
        return next(mailbox)
    }

    @Test
    fun theCustomerReadsAMessageAndRepliesToIt() {
        // openApp starts the server replacement. It is stopped in finally together with the
        // session reset, so a failed assertion leaves neither behind for the next test.
        val server = openApp()
        try {
            val mailbox = openMailbox()
            // The mailbox is set up: its two messages show, and nothing asks to set it up.
            idleUntil(state = { texts(list(mailbox, 0)) }) { list(mailbox, 0).count == 2 }
            // Comparing with an empty list, rather than asserting emptiness, puts any set-up
            // dialog that is found into the failure message.
            assertEquals(emptyList<Any>(), setUpDialogs(mailbox))
            val detail = openItem(mailbox, 0, "Votre rendez-vous")
            // The detail's text holding "18 decembre" shows that the message body came from the
            // server.
            idleUntil(state = { shown(detail) }) { shown(detail).any { "18 decembre" in it } }

            // The reply is asked for through the detail's options menu, and next(detail) gives the
            // screen that it starts.
            shadowOf(detail).clickMenuItem(R.id.MENU_ANSWER_MESSAGE_I)
            val reply = next(detail)
            // The body field is tapped before its text is set, as the user focuses it before
            // typing.
            tap(reply.findViewById(R.id.edittextMsiBodyContent))
            reply.findViewById<EditText>(R.id.edittextMsiBodyContent).setText("Merci, je serai presente.")
            // The customer joins a file, picked in the system's picker.
            tap(reply.findViewById(R.id.addAttachmentButton))
            // nextStartedActivityForResult takes the picker request off the shadow's queue, so
            // that receiveResult can answer that same intent.
            val picker = shadowOf(reply).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
            // The answer carries the URI that pickedFile gives for a small file named
            // justificatif.pdf that starts with a PDF header. Its name must then show on the
            // reply.
            shadowOf(reply).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(pickedFile("justificatif.pdf", "application/pdf", "%PDF-1.4".toByteArray())))
            idleUntil(state = { shown(reply) }) { "justificatif.pdf" in shown(reply) }
            // A file whose reading breaks off halfway is not joined: the screen says so.
            val cut = pickedFile("coupe.pdf", "application/pdf", ByteArray(0))
            // For this URI the shadow content resolver supplies a stream that yields four bytes
            // and then throws IOException, so reading the file fails partway through.
            shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(cut) {
                object : InputStream() { var left = 4; override fun read(): Int = if (left-- > 0) 37 else throw IOException("lost") } }
            tap(reply.findViewById(R.id.addAttachmentButton))
            // The second picker request, taken off the queue inline, is answered with the broken
            // file. The toast checked next is the screen's refusal.
            shadowOf(reply).receiveResult(shadowOf(reply).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(cut))
            assertEquals("fichier non trouvé", ShadowToast.getTextOfLatestToast())
            // Menu item id 0 is the one these tests use to send. Once sent, the reply is awaited
            // until it finishes.
            shadowOf(reply).clickMenuItem(0)
            idleUntil(state = { shown(reply) }) { reply.isFinishing }

            // refreshView is called before the sent page (page 1) is searched. The sent copy must
            // list the file joined earlier.
            mailbox.refreshView()
            val sent = openItem(mailbox, 1, "Votre rendez-vous")
            idleUntil(state = { shown(sent) }) { "justificatif.pdf" in shown(sent) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aMailboxNotSetUpAsksToSetItUp() {
        val server = openApp()
        try {
            // This identifier and code are the ones for which the test expects the mailbox to ask
            // to be set up.
            val mailbox = openMailbox("2345678901", "654321")
            idleUntil(state = { shown(mailbox) }) { setUpDialogs(mailbox).isNotEmpty() }
            // Exactly one such dialog must be showing, so a second copy of it would also fail the
            // test.
            assertEquals(1, setUpDialogs(mailbox).size)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aNewMessageNeedsAReasonThenReachesTheSentBox() {
        val server = openApp()
        try {
            val mailbox = openMailbox()
            // With no state given, idleUntil just waits for the inbox to fill, so the mailbox has
            // loaded before the new-message button is pressed.
            idleUntil { list(mailbox, 0).count > 0 }
            // The button is looked up from the list's root view, which spans the mailbox's whole
            // window.
            list(mailbox, 0).rootView.findViewById<View>(R.id.msi_fab_new_msg).performClick()
            val write = next(mailbox)
            write.findViewById<EditText>(R.id.edittextMsiObjet).setText("Plafond de carte")
            write.findViewById<EditText>(R.id.edittextMsiBodyContent).setText("Bonjour, je souhaite relever mon plafond.")
            // Two files joined by mistake are taken back off, each with a tap on it.
            val wrong = listOf("releve.pdf", "rib.pdf")
            // Each file is picked and awaited on screen before the next one, so both labels show
            // before either is removed.
            for (name in wrong) {
                tap(write.findViewById(R.id.addAttachmentButton))
                val chosen = shadowOf(write).nextStartedActivityForResult
                shadowOf(write).receiveResult(chosen.intent, Activity.RESULT_OK, Intent().setData(pickedFile(name, "application/pdf", "%PDF-1.4".toByteArray())))
                idleUntil(state = { shown(write) }) { name in shown(write) }
            }
            // labelled finds each name's TextView, and a tap on it takes that attachment off. The
            // assertion then checks that neither name is left on screen.
            for (name in wrong) tap(labelled(write.window.decorView, name)!!)
            assertEquals(emptyList<String>(), shown(write).filter { it in wrong })
            // A file whose name holds an ampersand, as many do, goes with the message like any other.
            tap(write.findViewById(R.id.addAttachmentButton))
            val picker = shadowOf(write).nextStartedActivityForResult
            shadowOf(write).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(pickedFile("devis R&D.pdf", "application/pdf", "%PDF-1.4".toByteArray())))
            idleUntil(state = { shown(write) }) { "devis R&D.pdf" in shown(write) }

            // No reason chosen: nothing is sent, the screen says why.
            shadowOf(write).clickMenuItem(0)
            // Sending without a reason must leave the screen open with the missing-reason toast as
            // the latest one.
            assertEquals(write.getString(R.string.msi_msg_not_reason_selected_toast), ShadowToast.getTextOfLatestToast())

            // The reasons come from the server (GetSendMsiMessageParameters) before their list can open.
            idleUntil { ReflectionHelpers.getField<Any?>(write, "reasonsAdapter") != null }
            // Tapping the reason layout opens a dialog. Its listview_msi_dialog is read from the
            // latest dialog shown.
            tap(write.findViewById(R.id.msiNewMsgReasonLayout))
            val reasons = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listview_msi_dialog)
            // At least two reasons must be loaded before position 1 exists.
            idleUntil { reasons.count > 1 }
            // The second reason, at position 1, is clicked with its view and an id of 1.
            reasons.performItemClick(reasons.getChildAt(1), 1, 1)
            // Sending again, now with a reason, must finish the screen.
            shadowOf(write).clickMenuItem(0)
            idleUntil(state = { shown(write) }) { write.isFinishing }

            mailbox.refreshView()
            val sent = list(mailbox, 1)
            // The new subject must reach the sent list before its row is opened. The opened copy
            // must still carry the file whose name holds the ampersand.
            idleUntil(state = { texts(sent) }) { texts(sent).any { "Plafond de carte" in it } }
            val opened = openItem(mailbox, 1, "Plafond de carte")
            idleUntil(state = { shown(opened) }) { "devis R&D.pdf" in shown(opened) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /** Each message's PDF is saved from the server's answer (GetMsiAttachment), then handed to a PDF viewer through the file provider. */
    @Test
    fun theCustomerOpensTheAttachedPdfs() {
        // fromTheStart opens the app and runs this block. It then stops the server, resets the
        // session and clears the file provider's roots, even when an assertion fails.
        fromTheStart {
            // the public downloads under the external storage, as on a device
            deviceStorage()
            val mailbox = openMailbox()
            // Each triple gives a message's subject, the attachment's name and a text that the
            // saved PDF must hold. Both messages are opened from the inbox in turn.
            for ((subject, file, text) in listOf(Triple("Offre epargne", "conditions.pdf", "Taux 3 %"), Triple("Votre rendez-vous", "rendez-vous.pdf", "18 decembre"))) {
                val detail = openItem(mailbox, 0, subject)
                idleUntil(state = { shown(detail) }) { file in shown(detail) }
                // Tapping the attachment's label asks for the PDF to be saved and then viewed.
                tap(labelled(detail.window.decorView, file)!!)
                // The wait ends once the next started screen is an ACTION_VIEW, and the following
                // line takes that intent off the queue.
                idleUntil(state = { shown(detail) }) { shadowOf(detail).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
                val view = shadowOf(detail).nextStartedActivity
                assertEquals("application/pdf", view.type)
                // ISO-8859-1 maps each byte to one char, so the PDF's binary parts read as text
                // without decoding errors.
                val pdf = detail.contentResolver.openInputStream(view.data!!)!!.reader(Charsets.ISO_8859_1).readText()
                // The file must start with the PDF header and hold the subject as a parenthesised
                // string plus the expected text. The same check covers both messages.
                assertTrue(pdf.startsWith("%PDF-") && "($subject)" in pdf && text in pdf)
            }
        }
    }

    @Test
    fun theCustomerDeletesAMessage() {
        val server = openApp()
        try {
            val mailbox = openMailbox()
            val detail = openItem(mailbox, 0, "Offre epargne")
            idleUntil(state = { shown(detail) }) { shown(detail).any { "conditions de notre offre" in it } }
            // Deletion is asked for through the detail's menu. It needs the confirmation clicked
            // next.
            shadowOf(detail).clickMenuItem(R.id.MENU_DELETE_MESSAGE_I)
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idleUntil(state = { shown(detail) }) { detail.isFinishing }
            // The toast must report the deletion once the detail has finished.
            assertEquals(detail.getString(R.string.msi_msg_message_deleted_toast), ShadowToast.getTextOfLatestToast())
            // The detail's result is handed to the mailbox by receiveResult, using the detail's
            // own intent and result code.
            shadowOf(mailbox).receiveResult(detail.intent, shadowOf(detail).resultCode, null)
            val inbox = list(mailbox, 0)
            // The inbox must drop the deleted message while still listing the other one.
            idleUntil(state = { texts(inbox) }) { texts(inbox).none { "Offre epargne" in it } && texts(inbox).any { "Votre rendez-vous" in it } }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
