/*
 * Drives three transfer flows through the app's real activities, built by Robolectric against the
 * local server that openApp starts. Each test first signs in through the app's Dialogue threads
 * and stores the session in the Singleton, which the screens read. Screens are chained by hand:
 * the intent a screen queued on its shadow is replayed into a newly built activity, and results
 * are handed back with receiveResult. Waits use idleUntil on visible state rather than fixed
 * delays. The finally blocks reset the Singleton and stop the server, so a failed assertion leaves
 * no session behind.
 */
package com.melmelin.android.mobilebanking.activities.virement

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.CompteVirement
import com.melmelin.android.mobilebanking.commons.entities.CompteVirementListe
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.tapRow
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.util.Date

/**
 * The app's own transfer screens against the server replacement: a SEPA transfer to a beneficiary,
 * dated later, entered (AVirementSepa), confirmed (AVirementConfirm) and acknowledged (AVirementRecap),
 * then found in the transfers list (AListVirements) and cancelled from its detail (AVirementDetails).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AVirementScreensTest {

    /** The session as the WsBad sign-in leaves it, and the accounts it can debit and credit. */
    private fun signIn(): CompteVirementListe {
        // Both vars are written by Handler callbacks on the main looper, and idleUntil keeps
        // running until the background thread's message has been delivered.
        var authent: Authent? = null
        var accounts: CompteVirementListe? = null
        Thread(Dialogue.thread_getAuthent(Handler(Looper.getMainLooper()) { authent = it.data.getSerializable("KAuthent") as Authent; true },
            "1234567890", "123456", "", "PAR", 0, "a1b2c3d4e5f60718")).start()
        idleUntil { authent != null }
        // Stored before the accounts call because the screens tested below take the session from
        // the Singleton, not from this function.
        Singleton.getInstance().authent = authent
        // Needs the session id from the sign-in, so it cannot start until the idleUntil above has
        // returned.
        Thread(Dialogue.thread_getCompteVirements(Handler(Looper.getMainLooper()) { accounts = it.data.getSerializable("KCompteVirements") as CompteVirementListe; true },
            authent!!.sessionID)).start()
        idleUntil { accounts != null }
        return accounts!!
    }

    @Test
    fun aLaterSepaTransferIsConfirmedListedAndCancelled() {
        // The returned server handle is later used to read balances and is stopped in finally.
        val server = openApp()
        try {
            val accounts = signIn()
            // first throws NoSuchElementException when no account matches, so missing server data
            // fails the test at this line.
            val debit: CompteVirement = accounts.comptesDebiteurs.first { it.numeroCompteReduit == "04123456789" }
            val credit: CompteVirement = accounts.comptesCrediteurs.first { it.rib.iban == "FR7630004000031234567890143" }
            // The date is now plus 10 days in milliseconds (10 × 86,400,000 = 864,000,000 ms),
            // which is what makes the transfer a later one.
            val sepa = Robolectric.buildActivity(AVirementSepa::class.java, Intent()
                .putExtra("KDateVirement", Date(System.currentTimeMillis() + 10 * 86_400_000L))
                .putExtra("KMontantVirement", "40.00").putExtra("KLibelleVirement", "")
                .putExtra("KCompteVirementCredit", credit).putExtra("KCompteVirementDebit", debit)).setup().get()
            // The reference is required: the app's own message, and nothing opens.
            sepa.findViewById<View>(R.id.buttoneffectuerVirementSepa).performClick()
            assertEquals(sepa.getString(R.string.virement_toast_error_refOp), ShadowToast.getTextOfLatestToast())
            // With the safe calls, the check also passes when nothing was started at all, since
            // null differs from the class name.
            assertTrue(shadowOf(sepa).peekNextStartedActivity()?.component?.className != AVirementConfirm::class.java.name)

            sepa.findViewById<EditText>(R.id.sepa_ident_reference).setText("LOYER JANVIER")
            sepa.findViewById<EditText>(R.id.sepa_ident_benef).setText("MARIE DUPONT")
            sepa.findViewById<View>(R.id.buttoneffectuerVirementSepa).performClick()
            // The cast throws if any screen other than the confirmation was opened.
            val confirm = next(sepa) as AVirementConfirm
            confirm.findViewById<View>(R.id.virement_valider).performClick()
            // Validation goes through the server asynchronously, so the queue of started
            // activities stays empty until the answer arrives.
            idleUntil(state = { texts(confirm.window.decorView) }) { shadowOf(confirm).peekNextStartedActivity() != null }
            val recap = next(confirm)
            assertEquals(AVirementRecap::class.java, recap.javaClass)
            // Of the optional identifiers, only the one given shows.
            assertEquals(listOf("MARIE DUPONT"), listOf(R.id.ident_benef, R.id.layout_ident_donneur_ordre, R.id.layout_mot_op).flatMap { texts(recap.findViewById(it)) })
            // Dated later, the transfer waits: the balance has not moved.
            assertEquals(245067L, server.balance("04123456789"))

            // A fresh list activity, not reached from the recap; it loads its rows on its own.
            val list = Robolectric.buildActivity(AListVirements::class.java).setup().get()
            val rows = list.findViewById<ListView>(R.id.list)
            // Two rows are expected: the transfer just made and one other already on the server.
            idleUntil(state = { texts(list.window.decorView) }) { rows.adapter != null && rows.adapter.count == 2 }
            // The rows show each transfer; the later one is tapped.
            val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { "LOYER JANVIER" in texts(it) }
            tapRow(row)
            // Robolectric does not launch started activities, so the intent the list queued is
            // built into the detail screen here.
            val detail = Robolectric.buildActivity(AVirementDetails::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()
            // The message argument prints the screen's texts if the assertion fails.
            assertTrue(texts(detail.window.decorView).toString(), "LOYER JANVIER" in texts(detail.window.decorView))
            detail.findViewById<View>(R.id.buttonCancelVirement).performClick()
            // Cancelling is asynchronous; the button hiding itself is the sign that the server's
            // answer was applied.
            idleUntil(state = { texts(detail.window.decorView) }) { detail.findViewById<View>(R.id.buttonCancelVirement).visibility == View.GONE }

            // Cancelled, the transfer moves to the cancelled ones and can no longer be cancelled.
            val again = Robolectric.buildActivity(AListVirements::class.java).setup().get()
            val cancelled = again.findViewById<ListView>(R.id.list)
            // The count stays at two: cancelling changes the transfer's state, not the number of
            // transfers.
            idleUntil(state = { texts(again.window.decorView) }) { cancelled.adapter != null && cancelled.adapter.count == 2 }
            // Position 1 is clicked directly, so this relies on the cancelled transfer being the
            // second row of the reloaded list.
            cancelled.performItemClick(null, 1, cancelled.adapter.getItemId(1))
            val closed = Robolectric.buildActivity(AVirementDetails::class.java, shadowOf(again).nextStartedActivityForResult.intent).setup().get()
            assertEquals(View.GONE, closed.findViewById<View>(R.id.buttonCancelVirement).visibility)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aBeneficiaryIsDeletedFromItsDetail() {
        val server = openApp()
        try {
            signIn()
            val list = Robolectric.buildActivity(AListVirementsBenef::class.java).setup().get()
            val rows = list.findViewById<ListView>(R.id.list)
            // Yields an empty list while the adapter is null; it serves both as the wait condition
            // and as the state shown while waiting.
            val shown = { (0 until (rows.adapter?.count ?: 0)).map { (rows.adapter.getItem(it) as CompteVirement).rib.intitule } }
            idleUntil(state = shown) { shown() == listOf("Loyer", "Paul Dupont") }
            // Row 0 is "Loyer", the beneficiary whose IBAN the detail screen must show.
            rows.performItemClick(null, 0, 0)
            val started = shadowOf(list).nextStartedActivityForResult
            val detail = Robolectric.buildActivity(AVirementCptExtDetail::class.java, started.intent).setup().get()
            assertTrue("FR7630004000031234567890143" in texts(detail.window.decorView))
            detail.findViewById<View>(R.id.button_virement_cpt_benef_suppression).performClick()
            (org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            idleUntil { detail.isFinishing }
            // Robolectric delivers no activity results by itself, so the detail's result is handed
            // back to the list, which then reloads.
            shadowOf(list).receiveResult(started.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
            idleUntil(state = shown) { shown() == listOf("Paul Dupont") }
            // The add button opens the new beneficiary's form: an IBAN from outside France typed, the form stays open.
            tap(list.findViewById(R.id.virements_button))
            val add = next(list)
            assertEquals(AVirementAddExternalAccount::class.java, add.javaClass)
            // The IBAN is only typed, never submitted, so the form is expected to stay open.
            add.findViewById<EditText>(R.id.virement_anr_credit_account_code_iban).setText("DE89370400440532013000")
            assertFalse(add.isFinishing)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun theSmsCodeTypedAfterTheScreenTurnedStillConfirms() {
        val server = openApp()
        try {
            signIn()
            var sent = false
            // Asks for the SMS code for a SEPA transfer before the screen opens; the handler
            // ignores the message and only records that an answer came.
            Thread(Dialogue.thread_AnrSamlAuthentication(Handler(Looper.getMainLooper()) { sent = true; true },
                Singleton.getInstance().authent.sessionID, Constantes.ANRAuthentAction.VIR_SEPA)).start()
            idleUntil { sent }
            val screen = Robolectric.buildActivity(AVirementANRAuthent::class.java).setup()
            val turned = screen.get()
            // recreate destroys the instance and builds a new one, as a rotation does; turned
            // still points at the old instance.
            screen.recreate()
            // whatever the turned screen sent has reached the server
            ReflectionHelpers.getField<Thread?>(turned, "mThread")?.join()
            val code = screen.get()
            // The code is the one the server last generated for the user who signed in above.
            code.findViewById<EditText>(R.id.anr_code_sms_edittext).setText(server.lastSmsCode("1234567890"))
            tap(code.findViewById(R.id.button_valid_anr_authent))
            idleUntil(state = { ShadowToast.getTextOfLatestToast() }) { code.isFinishing }
            // RESULT_OK shows that the recreated instance accepted the code.
            assertEquals(Activity.RESULT_OK, shadowOf(code).resultCode)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
