package com.melmelin.android.mobilebanking.activities.izicash

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ToggleButton
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.click
import com.melmelin.android.mobilebanking.activities.lastDialog
import com.melmelin.android.mobilebanking.activities.closeApp
import com.melmelin.android.mobilebanking.activities.nextAfterRequest
import com.melmelin.android.mobilebanking.activities.rows
import com.melmelin.android.mobilebanking.activities.fromTheStart
import com.melmelin.android.mobilebanking.activities.toast
import com.melmelin.android.mobilebanking.activities.waitFor
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import fr.lantabex.pulsar.drag
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.started
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.io.File
import java.net.URL
import java.time.Duration

/** The SMS withdrawal's terms page (URL_IZICASH), on the bank's front web server: the terms screen loads https only. */
private const val TERMS = "https://front.savings-bank.example:8443/conditions_retrait_sms.aspx"

/** Cash withdrawal by SMS code, from the burger menu of the signed-in dashboard. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class IziCashJobTest {

    /** The new withdrawal's screen, from the app's start through the introduction's "Continuer". */
    private fun newWithdrawal(): AIziCashNouveau {
        val eligible = fromTheStart(FlyinMenuItems.IZICASH)
        waitFor(eligible) { eligible.findViewById<android.view.View>(R.id.izi_relativelayout_eligible).isShown }
        tap(eligible.findViewById(R.id.izi_bouton_continuer))
        return next(eligible) as AIziCashNouveau
    }

    /** [text] typed into [field] on the keyboard, once the field is tapped. */
    private fun type(field: EditText, text: String) {
        tap(field)
        field.onCreateInputConnection(EditorInfo())!!.commitText(text, 1)
    }

    /**
     * Asks, on the new withdrawal screen [nouveau], for [amount] with the code 4321, as the user does it by taps; the
     * keyboard's Done on the code gives Valider the focus. The confirm screen.
     */
    private fun askFor(nouveau: AIziCashNouveau, amount: String): android.app.Activity {
        tap(nouveau.findViewById(R.id.izi_montant_select_button))
        val amounts = shadowOf(lastDialog()).items.map { it.toString() }
        shadowOf(lastDialog()).clickOnItem(amounts.indexOf(amount))
        val code = nouveau.findViewById<EditText>(R.id.izi_code_edittext)
        type(code, "4321")
        code.onCreateInputConnection(EditorInfo())!!.performEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(nouveau.findViewById<View>(R.id.izi_button_valider).isFocused)
        tap(nouveau.findViewById(R.id.izi_button_valider))
        return nextAfterRequest(nouveau)
    }

    /** The past withdrawal of [amount] in the history [histo]: its list dragged up until its row shows, the row tapped there. */
    private fun open(histo: AIziCashHisto, amount: String): android.app.Activity {
        val list = histo.listView
        val row = { (0 until list.childCount).map(list::getChildAt).firstOrNull { amount in texts(it) } }
        repeat(list.adapter.count) { if (row() == null) drag(list, 0f, -list.height / 2f) }
        tap(row() ?: throw AssertionError("no row of $amount in the history: ${rows(list)}"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return started(AIziCashHistoDetail::class.java)
    }

    /** Accepts the terms on the confirm screen and creates the withdrawal; the recap screen. */
    private fun create(confirm: android.app.Activity): android.app.Activity {
        confirm.findViewById<CheckBox>(R.id.izi_chkbox_cgu).isChecked = true
        click(confirm, R.id.izi_bt_CreatRetrait)
        return nextAfterRequest(confirm)
    }

    @Test
    fun twoWithdrawalCodesAreAskedByTapsAndThePastOnesAreOpenedFromTheHistory() {
        // Two past withdrawals: one executed, one expired. The customer's one current account is the only one to debit.
        val server = openApp(ObjectMapper().readTree(File("stubs/data/bank.json")).also {
            val past = it.path("customers")[0].path("withdrawals") as ArrayNode
            past.addObject().put("id", "W-PAST-1").put("account", "04123456789").put("amount", 10000).put("code", "111111")
                .put("created", "2026-11-02T10:00:00").put("expires", "2026-11-04T10:00:00").put("phone", "0612345678").put("status", "VALIDE")
            past.addObject().put("id", "W-PAST-2").put("account", "04123456789").put("amount", 3000).put("code", "222222")
                .put("created", "2026-11-10T10:00:00").put("expires", "2026-11-12T10:00:00").put("phone", "0612345678").put("status", "EXPIRE")
        }.toString().byteInputStream())
        try {
            val nouveau = newWithdrawal()
            // One account: it shows, with no account button; the service's cost shows once an amount is chosen.
            assertTrue(shown(nouveau).toString(), "Compte de depot N° 04123456789" in shown(nouveau))
            assertFalse(nouveau.findViewById<View>(R.id.izi_compte_selection_button).isShown)
            assertFalse("Offert" in shown(nouveau))
            // No amount chosen yet: the screen's own message.
            tap(nouveau.findViewById(R.id.izi_button_valider))
            assertEquals(nouveau.getString(R.string.izi_erreur_montant), toast())
            // The code's information, and the bank's terms of the service.
            tap(nouveau.findViewById(R.id.izi_code_perso_info_button))
            assertEquals(nouveau.getString(R.string.izi_popup_code), shadowOf(lastDialog()).message)
            lastDialog().dismiss()
            tap(nouveau.findViewById(R.id.izi_lien_conditions))
            assertEquals(TERMS, nextAfterRequest(nouveau).intent.getStringExtra("KUrlIzi"))
            tap(nouveau.findViewById(R.id.izi_montant_select_button))
            val amounts = shadowOf(lastDialog()).items.map { it.toString() }
            // From the bank's minimum to the account's maximum, in the bank's steps.
            assertEquals(listOf("20 €", "30 €"), amounts.take(2))
            assertEquals("500 €", amounts.last())
            shadowOf(lastDialog()).clickOnItem(amounts.indexOf("60 €"))
            assertTrue("Offert" in shown(nouveau))
            // Letters are not taken by the code field: no code, the screen's own message.
            val code = nouveau.findViewById<EditText>(R.id.izi_code_edittext)
            type(code, "ab")
            assertEquals("", code.text.toString())
            val info = lastDialog()
            tap(nouveau.findViewById(R.id.izi_button_valider))
            assertNotSame(info, lastDialog())
            assertEquals(nouveau.getString(R.string.izi_popup_code), shadowOf(lastDialog()).message)
            lastDialog().dismiss()

            val confirm = askFor(nouveau, "60 €")
            assertTrue(texts(confirm.window.decorView).any { "0612345678" in it })
            // The terms not accepted: the screen's own popup, no request.
            click(confirm, R.id.izi_bt_CreatRetrait)
            assertEquals(confirm.getString(R.string.izi_popup_lecture_cgu_message), shadowOf(lastDialog()).message)

            val recap = create(confirm)
            assertTrue(texts(recap.window.decorView).any { "60 €" in it })
            assertTrue(server.lastSmsCode("1234567890")!!.length == 6)
            assertEquals(245067L - 6000, server.balance("04123456789"))
            click(recap, R.id.izi_bouton_fermer)

            val enCours = next(recap)
            assertTrue("60 €" in texts(enCours.window.decorView))
            // The cash machines' map, where the code is used.
            tap(enCours.findViewById(R.id.izi_distributeur))
            assertTrue(next(enCours) is com.melmelin.android.mobilebanking.activities.agence.AAgences)
            tap(enCours.findViewById(R.id.izi_annulation_retrait))
            val ask = lastDialog()
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor(enCours) { lastDialog() !== ask }
            assertEquals(enCours.getString(R.string.izi_popup_annulation_retrait_message_fin), shadowOf(lastDialog()).message)
            lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // No withdrawal in progress any more: a new one can be asked for, and the money is back.
            val again = nextAfterRequest(enCours)
            assertTrue(again is AIziCashNouveau)
            assertEquals(245067L, server.balance("04123456789"))

            val histoTab = again.findViewById<ToggleButton>(R.id.izi_togbt_Histo)
            assertEquals("Historique", histoTab.text)
            tap(histoTab)
            val histo = nextAfterRequest(again) as AIziCashHisto
            waitFor(histo) { histo.listView.childCount > 1 }
            // Each state's header, then its withdrawals' dates and amounts.
            assertEquals(listOf("Retrait(s) Executé(s)", "100,00 €", "Retrait(s) Annulé(s)", "60,00 €", "Retrait(s) Expiré(s)", "30,00 €"),
                rows(histo.listView).map { it.replace(Regex("^\\d\\d/\\d\\d/\\d{4} "), "") })
            // Each one's detail, from the list dragged within the page: only the executed one has a cash machine.
            for ((amount, executed) in listOf("100,00" to true, "60,00" to false, "30,00" to false)) {
                val detail = open(histo, "$amount €")
                assertTrue(amount, texts(detail.window.decorView).any { amount in it })
                assertEquals(amount, executed, detail.findViewById<android.view.View>(R.id.izi_distributeur).isShown)
            }

            // A second withdrawal, of another amount.
            val second = create(askFor(again as AIziCashNouveau, "40 €"))
            assertTrue(texts(second.window.decorView).any { "40 €" in it })
            assertEquals(245067L - 4000, server.balance("04123456789"))
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun aCustomerWhomTheBankFindsNotEligibleCallsTheAdviserAndReadsTheTerms() {
        // No mobile phone to send the code to: the bank finds the customer not eligible.
        val server = openApp(ObjectMapper().readTree(File("stubs/data/bank.json")).also {
            (it.path("customers")[0] as ObjectNode).put("mobile", "")
        }.toString().byteInputStream())
        try {
            val eligible = fromTheStart(FlyinMenuItems.IZICASH)
            waitFor(eligible) { eligible.findViewById<android.view.View>(R.id.izi_relativelayout_eligible).isShown }
            // The active service's text shows only in its own panel: neither on the introduction nor on the not-eligible one.
            val activeService = eligible.getString(R.string.izi_lib_activ_service1)
            assertFalse(activeService in shown(eligible))
            tap(eligible.findViewById(R.id.izi_bouton_continuer))
            // The introduction and its button give way to the adviser and the terms.
            assertFalse(eligible.findViewById<View>(R.id.izi_bouton_continuer).isShown)
            assertFalse(activeService in shown(eligible))

            // The adviser's number that the bank gives: the phone's dialer.
            tap(eligible.findViewById(R.id.izi_bouton_appel_cons_not_eligible))
            val dial = shadowOf(eligible).nextStartedActivity
            assertEquals(Intent.ACTION_DIAL, dial.action)
            assertEquals("tel:0142000017", dial.dataString)

            // The terms: the page at the address that the bank's parameters give, closed by its button.
            tap(eligible.findViewById(R.id.izi_lien_conditions_not_eligible))
            val terms = nextAfterRequest(eligible) as AIziCGUWebView
            val url = terms.intent.getStringExtra("KUrlIzi")!!
            assertEquals(TERMS, url)
            assertEquals(TERMS, shadowOf(terms.findViewById<WebView>(R.id.webViewCGU)).lastLoadedUrl)
            assertTrue(URL(url).readText().contains("Conditions generales du retrait par SMS"))
            tap(terms.findViewById(R.id.izi_bt_close_cgu))
            assertTrue(terms.isFinishing)
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun withTwoAccountsValiderAsksForTheAccountToDebitFirst() {
        // A second current account: the customer is to choose the one to debit.
        val server = openApp(ObjectMapper().readTree(File("stubs/data/bank.json")).also {
            val accounts = it.path("customers")[0].path("accounts") as ArrayNode
            accounts.add((accounts[0] as ObjectNode).deepCopy().put("number", "04123456792").put("label", "Compte joint"))
        }.toString().byteInputStream())
        try {
            val nouveau = newWithdrawal()
            tap(nouveau.findViewById(R.id.izi_button_valider))
            assertEquals(nouveau.getString(R.string.izi_erreur_cpt), toast())
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun anAmountPickedIsToBeChosenAgainOnAnAccountThatDoesNotOfferIt() {
        // A second current account, with 50 euros left with its overdraft.
        val server = openApp(ObjectMapper().readTree(File("stubs/data/bank.json")).also {
            val accounts = it.path("customers")[0].path("accounts") as ArrayNode
            accounts.add((accounts[0] as ObjectNode).deepCopy().put("number", "04123456792").put("label", "Compte joint").put("balance", -45000))
        }.toString().byteInputStream())
        try {
            val nouveau = newWithdrawal()
            val account = { index: Int ->
                tap(nouveau.findViewById(R.id.izi_compte_selection_button))
                shadowOf(lastDialog()).clickOnItem(index)
            }
            account(0)
            tap(nouveau.findViewById(R.id.izi_montant_select_button))
            val amounts = shadowOf(lastDialog()).items.map { it.toString() }
            shadowOf(lastDialog()).clickOnItem(amounts.indexOf("100 €"))
            account(1)
            type(nouveau.findViewById(R.id.izi_code_edittext), "4321")
            tap(nouveau.findViewById(R.id.izi_button_valider))
            assertEquals(nouveau.getString(R.string.izi_erreur_montant), toast())
        } finally {
            closeApp(server)
        }
    }

    @Test
    fun anAccountWhoseMostIsBelowTheBanksLeastOffersNoAmountButTheScreensMessage() {
        // The current account has 10 euros left with its overdraft: less than the bank's least withdrawal, 20 euros.
        val server = openApp(ObjectMapper().readTree(File("stubs/data/bank.json")).also {
            (it.path("customers")[0].path("accounts")[0] as ObjectNode).put("balance", -49000)
        }.toString().byteInputStream())
        try {
            val nouveau = newWithdrawal()
            click(nouveau, R.id.izi_montant_select_button)
            assertEquals(nouveau.getString(R.string.izi_selection_montant_error_message), shadowOf(lastDialog()).message)
        } finally {
            closeApp(server)
        }
    }
}
