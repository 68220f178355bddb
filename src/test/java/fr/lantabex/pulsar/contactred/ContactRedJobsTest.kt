/*
 * Walks the Pulsar secure mailbox from the app's start under Robolectric. Each test opens the
 * mailbox by deep link and reads the inbox or sent list, each hosted in a MsiMessagesFragment page
 * of a ViewPager2. From there it opens message details and checks three journeys: deleting a
 * message, writing one that needs a reason and carries an attachment, and downloading an
 * attachment then replying. labelled searches a view tree depth first for a TextView with exactly
 * the given text, and dialogButton applies it to the latest dialog. Every test resets the
 * Singleton and stops the server in finally.
 */
package fr.lantabex.pulsar.contactred

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.textfield.TextInputLayout
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.contactred.ui.msi.detail.MsiMessageDetailActivity
import fr.lantabex.pulsar.contactred.ui.msi.main.MsiMainActivity
import fr.lantabex.pulsar.contactred.ui.msi.main.fragment.MsiMessagesFragment
import fr.lantabex.pulsar.contactred.ui.msi.new_.MsiNewMessageActivity
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openedByDeepLink
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.pickedFile
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.texts
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The Pulsar secure messages from the app's start: the customer signs in (the dashboard's message tile), then a
 * push's deep link to the mailbox ("ad.dpn.link.msi") opens the Pulsar mailbox through the SDK's navigation.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ContactRedJobsTest {

    /**
     * Follows the mailbox deep link and returns the mailbox screen it opened.
     */
    private fun openMailbox(): MsiMainActivity = openedByDeepLink("ad.dpn.link.msi", MsiMainActivity::class.java)

    /** The list of the mailbox's page [page] (0 inbox, 1 sent), once the page has been shown. */
    private fun list(mailbox: MsiMainActivity, page: Int): RecyclerView {
        // Page fragments are created as the pager reaches them, so the test waits until at least
        // page + 1 of them exist. page is then used as an index, which counts on the fragments
        // being listed in page order.
        idleUntil { mailbox.supportFragmentManager.fragments.filterIsInstance<MsiMessagesFragment>().size > page }
        return mailbox.supportFragmentManager.fragments.filterIsInstance<MsiMessagesFragment>()[page].requireView().findViewById(R.id.list)
    }

    /**
     * Only the rows currently laid out are returned, not every item in the adapter.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    /**
     * Depth first, in child order; returns the first TextView whose text matches exactly, or null
     * when none does.
     */
    private fun labelled(view: View, label: String): View? = when {
        view is TextView && view.text.toString() == label -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { labelled(view.getChildAt(it), label) }
        else -> null
    }

    /** The view of the dialog shown last that reads [label]. */
    private fun dialogButton(label: String) = labelled(ShadowDialog.getLatestDialog().window!!.decorView, label)!!

    @Test
    fun theCustomerReadsAMessageThenDeletesIt() {
        val server = openApp()
        try {
            val mailbox = openMailbox()
            val inbox = list(mailbox, 0)
            // The inbox fills from the server after opening, so the test polls for the message's
            // row.
            idleUntil(state = { shown(mailbox) }) { rows(inbox).any { "Votre rendez-vous" in texts(it) } }
            // The dates show as the module formats them, in the list and in the message's header.
            assertTrue(rows(inbox).map { texts(it) }.toString(), "08/12/2026" in texts(rows(inbox).first { "Votre rendez-vous" in texts(it) }))
            // Opening the message starts its detail screen.
            rows(inbox).first { "Votre rendez-vous" in texts(it) }.performClick()
            val detail = started(MsiMessageDetailActivity::class.java)
            // The body is loaded after the header, so the test waits for a line of it before
            // checking the header's date and time.
            idleUntil(state = { shown(detail) }) { shown(detail).any { "18 decembre" in it } }
            assertTrue(shown(detail).toString(), "08/12/2026 09:15" in shown(detail))

            // The secondary button asks for confirmation in a dialog, and the test clicks its
            // confirm label.
            detail.findViewById<View>(R.id.secondaryButton).performClick()
            dialogButton(detail.getString(R.string.delete_message_dialog_confirm)).performClick()
            // The detail screen finishes once the deletion has gone through.
            idleUntil(state = { shown(detail) }) { detail.isFinishing }
            // the deletion succeeded: no error is told
            assertNotEquals(detail.getString(R.string.message_detail_error), ShadowToast.getTextOfLatestToast())
            // Robolectric does not pass the finished screen's result back by itself. The test
            // delivers the detail's result code, with no data, to the mailbox, then waits for the
            // list to lose the row.
            shadowOf(mailbox).receiveResult(detail.intent, shadowOf(detail).resultCode, null)
            idleUntil(state = { rows(inbox).map { texts(it) } }) {
                // isNotEmpty stops an empty list, seen mid-reload, from passing the check.
                rows(inbox).isNotEmpty() && rows(inbox).none { "Votre rendez-vous" in texts(it) }
            }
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
            // The write button is clicked only once its listener is set, so the click is not lost.
            idleUntil(state = { shown(mailbox) }) { mailbox.findViewById<View>(R.id.button).hasOnClickListeners() }
            mailbox.findViewById<View>(R.id.button).performClick()
            val write = started(MsiNewMessageActivity::class.java)
            val reason = write.findViewById<TextView>(R.id.body_input)
            // The reason field is chosen through a dialog rather than typed, so the test waits for
            // its click listener.
            idleUntil(state = { shown(write) }) { reason.hasOnClickListeners() }
            write.findViewById<TextView>(R.id.recipient_input).text = "Plafond de carte"
            write.findViewById<TextView>(R.id.subject_input).text = "Bonjour, je souhaite relever mon plafond."

            // No reason chosen: nothing is sent, the reason's field says why.
            tap(write.findViewById(R.id.send_button))
            // Sending without a reason sets the reason layout's error to that string and sends
            // nothing.
            assertEquals(write.getString(R.string.F), write.findViewById<TextInputLayout>(R.id.body_layout).error)

            reason.performClick()
            // The reason is picked from the dialog the field opened.
            dialogButton("Comptes et cartes").performClick()
            // The customer joins a file, picked in the system's picker.
            tap(write.findViewById(R.id.icon_view))
            // Robolectric keeps the picker request so the test can answer it as the system picker
            // would.
            val picker = shadowOf(write).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
            // The test answers the picker with a content Uri for a small PDF made by pickedFile.
            shadowOf(write).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(pickedFile("justificatif.pdf", "application/pdf", "%PDF-1.4".toByteArray())))
            idleUntil(state = { shown(write) }) { "justificatif.pdf" in shown(write) }
            tap(write.findViewById(R.id.send_button))
            // The new message screen finishes once the message is sent.
            idleUntil(state = { shown(write) }) { write.isFinishing }

            // Moving the pager to page 1 creates the sent list that list then waits for.
            mailbox.findViewById<ViewPager2>(R.id.pager).currentItem = 1
            val sent = list(mailbox, 1)
            idleUntil(state = { rows(sent).map { texts(it) } }) { rows(sent).any { "Plafond de carte" in texts(it) } }
            rows(sent).first { "Plafond de carte" in texts(it) }.performClick()
            val detail = started(MsiMessageDetailActivity::class.java)
            idleUntil(state = { shown(detail) }) { "justificatif.pdf" in shown(detail) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
    @Test
    fun theCustomerOpensAnAttachmentThenReplies() {
        val server = openApp()
        try {
            val mailbox = openMailbox()
            val inbox = list(mailbox, 0)
            // The second message is below the first: the customer scrolls to it.
            idleUntil(state = { shown(mailbox) }) { inbox.scrollToPosition(1); rows(inbox).any { "Offre epargne" in texts(it) } }
            rows(inbox).first { "Offre epargne" in texts(it) }.performClick()
            val detail = started(MsiMessageDetailActivity::class.java)
            idleUntil(state = { shown(detail) }) { "conditions.pdf" in shown(detail) }

            // The attachment comes from the server (GetMsiAttachment), is saved and opened.
            labelled(detail.window.decorView, "conditions.pdf")!!.performClick()
            // The download is saved under the app's external Downloads directory, named after the
            // attachment.
            val file = File(detail.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "conditions.pdf")
            // A complete download starts with the "%PDF-" header and holds the document's text.
            idleUntil(state = { file }) { file.exists() && file.readText().startsWith("%PDF-") && "Taux 3 %" in file.readText() }

            // The primary button opens a reply, pre-filled with the sender, which the next wait
            // checks.
            detail.findViewById<View>(R.id.primaryButton).performClick()
            val reply = started(MsiNewMessageActivity::class.java)
            idleUntil(state = { shown(reply) }) { "Claire Leroy" in shown(reply) }
            reply.findViewById<TextView>(R.id.subject_input).text = "Merci, ces conditions m'interessent."
            tap(reply.findViewById(R.id.send_button))
            idleUntil(state = { shown(reply) }) { reply.isFinishing }

            mailbox.findViewById<ViewPager2>(R.id.pager).currentItem = 1
            val sent = list(mailbox, 1)
            // The reply's row in the sent list is found by the original message's subject
            // appearing in any of its texts.
            idleUntil(state = { rows(sent).map { texts(it) } }) { rows(sent).any { texts(it).any { t -> "Offre epargne" in t } } }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
