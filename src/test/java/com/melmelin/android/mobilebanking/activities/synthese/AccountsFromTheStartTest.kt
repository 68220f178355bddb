package com.melmelin.android.mobilebanking.activities.synthese

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.ADebitsDiff
import com.melmelin.android.mobilebanking.activities.AEnCoursCBDetail
import com.melmelin.android.mobilebanking.activities.titres.ATitresWebView
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemEntete
import com.melmelin.android.mobilebanking.utils.Singleton
import com.melmelin.android.mobilebanking.activities.nextAfterRequest
import fr.lantabex.pulsar.accounts.ui.account.AccountListActivity
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication.AggregationBankAuthentificationActivity
import fr.lantabex.pulsar.accounts.ui.controller.AccountIntentHelper
import fr.lantabex.pulsar.accounts.ui.transaction.list.TransactionListActivity
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.signInFromTheStart
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.forgetTheOtherStartedScreens
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.rowShowing
import fr.lantabex.pulsar.tapRow
import fr.lantabex.pulsar.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.util.ReflectionHelpers
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** The accounts jobs from the app's start: the dashboard's accounts tile, the synthesis, an account's history. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AccountsFromTheStartTest {

    /** The view showing [text] under [root], tapped at the place of its nearest clickable parent. */
    private fun click(root: View, text: String) {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text && v.visibility == View.VISIBLE -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var v: View? = find(root) ?: throw AssertionError("no '$text' in ${texts(root)}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        tap(v ?: throw AssertionError("nothing listens above '$text'"))
    }

    /** What a screen shows, with the non-breaking spaces of amounts as plain spaces. */
    private fun shown(a: Activity) = texts(a.window.decorView).map { it.replace('\u00a0', ' ').replace('\u202f', ' ') }

    /** Cuts the phone's network; the function returned gives it back as it was. */
    private fun offline(): () -> Unit {
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val was = network.activeNetworkInfo
        shadowOf(network).setActiveNetworkInfo(null)
        return { shadowOf(network).setActiveNetworkInfo(was) }
    }

    /**
     * From the dashboard: the accounts tile asks for the sign-in, with the synthesis as the screen to open after it,
     * which lists the customer's accounts.
     */
    private fun synthesisFromTheStart(identifier: String, code: String, account: String): Activity {
        val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
        idleUntil(state = { texts(dashboard.window.decorView) }) { "Tuile mes compte" in texts(dashboard.window.decorView) }
        click(dashboard.window.decorView, "Tuile mes compte")
        val login = shadowOf(dashboard).peekNextStartedActivity()
        assertEquals(AAuthent::class.java.name, login.component!!.className)
        assertEquals("KToSyntheseNew", login.getStringExtra("KToSyntheseNew"))

        val synthesis = signInFromTheStart(dashboard, identifier, code)
        assertEquals(ASynthese::class.java, synthesis.javaClass)
        idleUntil(state = { shown(synthesis) }) { account in shown(synthesis) }
        forgetTheOtherStartedScreens()
        return synthesis
    }

    @Test
    fun theAccountsTileOpensTheSynthesisAndAnAccountsHistory() {
        val server = openApp()
        try {
            val synthesis = synthesisFromTheStart("1234567890", "123456", "LDDS")
            assertTrue(shown(synthesis).toString(), shown(synthesis).containsAll(listOf("Compte de depot", "Livret A")))
            assertTrue(shown(synthesis).toString(), shown(synthesis).any { "4 500,00" in it })
            // Only the accounts: not the old list screen's empty text and list, nor the beta popup's text.
            assertFalse(synthesis.findViewById<View>(android.R.id.empty).isShown || synthesis.findViewById<View>(android.R.id.list).isShown)
            assertTrue(shown(synthesis).toString(), "Tooltip beta" !in shown(synthesis) && synthesis.findViewById<View>(R.id.tooltip_text_beta) == null)
            // Her accounts make one page, whose tabs hide: the accounts' pager reaches the content's bottom, no blank band below it.
            val bottom = { v: View -> IntArray(2).also(v::getLocationInWindow)[1] + v.height }
            assertFalse(synthesis.findViewById<View>(R.id.tabs).isShown)
            assertEquals(bottom(synthesis.findViewById(android.R.id.content)), bottom(synthesis.findViewById(R.id.pager)))

            // The account opens its history: the newest page first, then the next page as the list reaches its end.
            click(synthesis.window.decorView, "LDDS")
            val history = nextAfterRequest(synthesis)
            idleUntil(state = { shown(history) }) { "VIR EPARGNE 12/2026" in shown(history) }
            // No detail shows until an operation is opened; then its own, in its row.
            assertFalse(shown(history).toString(), "Libellé détail" in shown(history))
            val list = history.findViewById<RecyclerView>(R.id.recyclerviewoperations)
            val operation = rowShowing(list, "VIR EPARGNE 12/2026")
            tapRow(operation)
            idleUntil(state = { shown(history) }) { texts(operation).any { it.startsWith("BENEFICIAIRE : ") } }
            assertFalse(shown(history).toString(), "Libellé détail" in shown(history))
            idleUntil(state = { shown(history) }) {
                list.scrollToPosition(list.adapter!!.itemCount - 1)
                "VIR EPARGNE 07/2022" in shown(history)
            }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    /** Marie's synthesis, whose title offers the new accounts pages ("Version Beta") once the server says her realms hold LBA. */
    private fun newAccountsPages(): Activity {
        val synthesis = synthesisFromTheStart("1234567890", "123456", "Compte de depot")
        val title = synthesis.findViewById<TextView>(R.id.titlebar)
        idleUntil(state = { shown(synthesis) }) { title.hasOnClickListeners() }
        title.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.tooltip_text_beta).performClick()
        // PulsarNavigation.navigate(ACCOUNTS): the accounts module's synthesis, as PulsarInitManager loaded it.
        val accounts = next(synthesis)
        assertEquals(AccountListActivity::class.java, accounts.javaClass)
        // The list is the synthesis fragment's, which the screen adds once created.
        idleUntil(state = { shown(accounts) }) { "Livret A" in shown(accounts) }
        return accounts
    }

    @Test
    fun theNewAccountsPagesSearchTheTransactionsOfEveryAccount() {
        val server = openApp()
        try {
            val accounts = newAccountsPages()
            click(accounts.window.decorView, accounts.getString(R.string.account_pulsar_search_hint))
            val search = next(accounts)
            val field = search.findViewById<SearchView>(R.id.searchView)
            // One letter only explains the search; two or more ask the server for suggestions.
            field.setQuery("c", false)
            val explanation = search.getString(R.string.account_pulsar_search_explanation)
            val none = search.getString(R.string.account_pulsar_search_no_result)
            idleUntil(state = { shown(search) }) { explanation in shown(search) && none !in shown(search) }
            field.setQuery("carre", false)
            idleUntil(state = { shown(search) }) { "CB CARREFOUR PARIS 11" in shown(search) }
            // The suggestion lists the matching transactions with their count.
            click(search.window.decorView, "CB CARREFOUR PARIS 11")
            idleUntil(state = { shown(search) }) { shown(search).any { it.startsWith("1 op") } }
            assertTrue(shown(search).toString(), "CB CARREFOUR PARIS 11" in shown(search) && shown(search).any { "€" in it })
            // What no transaction holds: the screen says that nothing matches.
            field.setQuery("zzz", false)
            idleUntil(state = { shown(search) }) { none in shown(search) && "CB CARREFOUR PARIS 11" !in shown(search) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun theNewAccountsPagesPresentTheAggregationUpToTheBankToAdd() {
        val server = openApp()
        try {
            val accounts = newAccountsPages()
            // The entry point closes the list.
            val list = accounts.findViewById<RecyclerView>(R.id.accountListRecyclerView)
            idleUntil(state = { shown(accounts) }) {
                list.scrollToPosition(list.adapter!!.itemCount - 1)
                accounts.findViewById<View>(R.id.aggregationEntryPointButton) != null
            }
            accounts.findViewById<View>(R.id.aggregationEntryPointButton).performClick()
            val onboarding = next(accounts)
            val button = onboarding.findViewById<TextView>(R.id.nextButton)
            // Each page but the last moves on; the last one opens the sign-in form of the bank to add.
            repeat(2) {
                assertEquals(onboarding.getString(R.string.account_pulsar_aggregation_onboarding_button_next), button.text.toString())
                button.performClick()
            }
            assertEquals(onboarding.getString(R.string.account_pulsar_aggregation_onboarding_button_add), button.text.toString())
            button.performClick()
            val intent = shadowOf(onboarding).nextStartedActivity
            assertEquals(AggregationBankAuthentificationActivity::class.java.name, intent.component!!.className)
            assertTrue(onboarding.isFinishing)
            // The sign-in form, which names no bank, asks for the bank among the server's.
            val signIn = Robolectric.buildActivity(AggregationBankAuthentificationActivity::class.java, intent).setup().get()
            idleUntil(state = { shown(signIn) }) { shown(signIn).containsAll(listOf("Banque du Nord", "Crédit de l'Ouest")) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun theSynthesisTitleOpensTheNewAccountsPagesAndAnAccountsTransactions() {
        val server = openApp()
        try {
            val accounts = newAccountsPages()
            val list = accounts.findViewById<RecyclerView>(R.id.accountListRecyclerView)
            assertTrue(shown(accounts).toString(), "Compte de depot" in shown(accounts))
            assertTrue(shown(accounts).toString(), shown(accounts).any { "2 450,67 €" in it })

            // The account opens its transactions; Robolectric plays no shared-element transition, whose end loads the list.
            (0 until list.childCount).map { list.getChildAt(it) }.first { "Compte de depot" in texts(it) }.performClick()
            idleUntil { shadowOf(accounts).peekNextStartedActivity() != null }
            val intent = shadowOf(accounts).nextStartedActivity.putExtra(AccountIntentHelper.EXTRA_TRANSITION_ENABLED, false)
            val transactions = Robolectric.buildActivity(TransactionListActivity::class.java, intent).setup().get()
            idleUntil(state = { shown(transactions) }) { "CB CARREFOUR PARIS 11" in shown(transactions) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun cardPaymentsInProgressFromTheSynthesisAndFromTheHistory() {
        val server = openApp()
        try {
            // The current account's card payments in progress, tapped in the synthesis: its cards, then one card's payments.
            val synthesis = synthesisFromTheStart("1234567890", "123456", "Compte de depot")
            tap(synthesis.findViewById(R.id.Encours_cb))
            val cards = nextAfterRequest(synthesis)
            idleUntil(state = { shown(cards) }) { "4970XXXXXXXX1234" in shown(cards) }
            // Offline, the card's payments offer "Réessayer": tapped once the network is back, it loads them.
            val online = offline()
            click(cards.window.decorView, "4970XXXXXXXX1234")
            val payments = nextAfterRequest(cards)
            online()
            tap(payments.findViewById(R.id.reessayer))
            idleUntil(state = { shown(payments) }) { "AMAZON EU" in shown(payments) }
            // loaded, the payments offer no retry
            assertFalse(payments.findViewById<View>(R.id.reessayer).isShown)
            assertTrue(shown(payments).toString(), "PHARMACIE CENTRALE" in shown(payments))
            // The account's history shows their total for the month, which opens the same cards when tapped.
            click(synthesis.window.decorView, "Compte de depot")
            val history = nextAfterRequest(synthesis)
            val month = history.findViewById<View>(R.id.blocs_encours_mois)
            idleUntil(state = { shown(history) }) { month.isShown && texts(month).any { it.replace('\u00a0', ' ').replace('\u202f', ' ').contains("47,59") } }
            tap(month)
            val sameCards = nextAfterRequest(history)
            idleUntil(state = { shown(sameCards) }) { "4970XXXXXXXX1234" in shown(sameCards) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun sortingDeferredDebitsThatDidNotLoadKeepsTheScreen() {
        val server = openApp()
        try {
            val synthesis = synthesisFromTheStart("1234567890", "123456", "Compte de depot")
            // An account that the bank does not know: nothing loads, and the user taps a column to sort.
            val account = CompteInterneSynt().apply { codeCategorieProduit = "A" }
            val intent = Intent(synthesis, ADebitsDiff::class.java).putExtra("KItemSynthese", account)
            val debits = Robolectric.buildActivity(ADebitsDiff::class.java, intent).setup().get()
            idleUntil { ShadowDialog.getLatestDialog()?.isShowing == false }
            tap(debits.findViewById(R.id.histo_sort_date))
            assertFalse(debits.isFinishing)
            // The same for the card payments of a card that nothing loads for.
            val card = EnCoursCBItemEntete().apply { numrCart = "4970100000000000"; dateImputEncr = java.util.Date() }
            val cardIntent = Intent(synthesis, AEnCoursCBDetail::class.java).putExtra("KItemSynthese", account).putExtra("KItemENCOURSCB", card)
            val payments = Robolectric.buildActivity(AEnCoursCBDetail::class.java, cardIntent).setup().get()
            tap(payments.findViewById(R.id.ECB_sort_montant))
            assertFalse(payments.isFinishing)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aDeferredDebitOpensItsCardPayments() {
        val server = openApp()
        try {
            val synthesis = synthesisFromTheStart("2345678901", "654321", "Compte de depot")
            // Offline, the history and then the deferred debit offer "Réessayer": tapped once the network is back, it loads the page.
            var online = offline()
            click(synthesis.window.decorView, "Compte de depot")
            val history = nextAfterRequest(synthesis)
            online()
            tap(history.findViewById(R.id.reessayer))
            val list = history.findViewById<RecyclerView>(R.id.recyclerviewoperations)
            idleUntil(state = { shown(history) }) {
                list.adapter?.let { list.scrollToPosition(it.itemCount - 1) }
                "FACTURE CARTE 5132XXXXXXXX9876" in shown(history)
            }
            online = offline()
            click(history.window.decorView, "FACTURE CARTE 5132XXXXXXXX9876")
            val debits = nextAfterRequest(history)
            online()
            tap(debits.findViewById(R.id.reessayer))
            // The deferred debit's total, then the card payments that it gathers.
            idleUntil(state = { shown(debits) }) { "SNCF VOYAGES" in shown(debits) }
            assertTrue(shown(debits).toString(), shown(debits).any { it.endsWith("-135,10 €") })
            // loaded, the deferred debit offers no retry
            assertFalse(debits.findViewById<View>(R.id.reessayer).isShown)
            val payments = debits.findViewById<RecyclerView>(R.id.recyclerviewDebitDiffDetails)
            idleUntil(state = { shown(debits) }) {
                payments.scrollToPosition(payments.adapter!!.itemCount - 1)
                "FNAC PARIS" in shown(debits)
            }
            // a label in one part shows on one line, with no second line of another text under it
            assertFalse(shown(debits).toString(), "Libellé débit differe" in shown(debits))
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun aSecuritiesAccountOpensTheBrokerWithItsTokenUntilItsCloseButtonIsTapped() {
        val server = openApp()
        try {
            val synthesis = synthesisFromTheStart("2345678901", "654321", "Compte titres")
            click(synthesis.window.decorView, "Compte titres")
            val securities = nextAfterRequest(synthesis)
            assertEquals(ATitresWebView::class.java, securities.javaClass)
            val token = securities.intent.getStringExtra("KJetonTitre")!!
            val web = securities.findViewById<WebView>(R.id.webView1)
            idleUntil { shadowOf(web).lastLoadDataWithBaseURL != null }
            // The page posts the token to the broker address that the bank's settings give.
            val page = shadowOf(web).lastLoadDataWithBaseURL.data
            assertTrue(page, page.contains("action=\"${server.baseUrl()}/web/bourse/ReroutageSJR\""))
            assertTrue(page, token.isNotEmpty() && page.contains("value=\"$token\""))
            // Robolectric's WebView loads nothing: the form's post, as the WebView sends it, opens the customer's page.
            val broker = URL("${server.baseUrl()}/web/bourse/ReroutageSJR").openConnection() as HttpURLConnection
            broker.requestMethod = "POST"
            broker.doOutput = true
            broker.outputStream.use { it.write("SJRToken=$token".toByteArray()) }
            assertTrue(broker.inputStream.bufferedReader().readText().contains("Compte titres"))
            // its close button leaves the broker's page
            tap(securities.findViewById(R.id.bt_close_oic))
            assertTrue(securities.isFinishing)
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun searchingAnAccountsHistoryBeforeItsFirstPageKeepsTheScreen() {
        val server = openApp()
        try {
            val synthesis = synthesisFromTheStart("1234567890", "123456", "Compte de depot")
            // The bank answers late: the user searches, taps a tab and closes the search before the first page arrives.
            val held = CountDownLatch(1)
            val answer = CountDownLatch(1)
            thread { synchronized(ReflectionHelpers.getField<Any>(server, "bank")) { held.countDown(); answer.await(30, TimeUnit.SECONDS) } }
            held.await()
            click(synthesis.window.decorView, "Compte de depot")
            val history = next(synthesis)
            tap(history.window.decorView.findViewById(R.id.search_button))
            history.window.decorView.findViewById<TextView>(R.id.search_src_text).text = "carrefour"
            tap(history.findViewById(R.id.recherche_revenu))
            repeat(2) { tap(history.window.decorView.findViewById(R.id.search_close_btn)) }
            answer.countDown()
            idleUntil(state = { shown(history) }) { "PRLV EDF" in shown(history) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }

    @Test
    fun searchingAnAccountsHistoryKeepsTheMatchesOrSaysNoneWasFound() {
        val server = openApp()
        try {
            val synthesis = synthesisFromTheStart("1234567890", "123456", "Compte de depot")
            click(synthesis.window.decorView, "Compte de depot")
            val history = nextAfterRequest(synthesis)
            idleUntil(state = { shown(history) }) { "PRLV EDF" in shown(history) }
            // Loaded, the history offers no retry; the filter tabs show with the search only, the floating buttons without it.
            val tab = history.findViewById<View>(R.id.recherche_tous)
            val rib = history.findViewById<View>(R.id.floating_button_rib)
            assertTrue(!history.findViewById<View>(R.id.reessayer).isShown && !tab.isShown && rib.isShown)
            // The search control of the history's action bar, tapped, opens its field, where the user types.
            tap(history.window.decorView.findViewById(R.id.search_button))
            val field = history.window.decorView.findViewById<TextView>(R.id.search_src_text)
            assertTrue(field.isShown && tab.isShown && !rib.isShown)
            field.text = "carrefour"
            idleUntil(state = { shown(history) }) { "CB CARREFOUR PARIS 11" in shown(history) && "PRLV EDF" !in shown(history) }
            field.text = "loyer"
            val none = history.getString(R.string.historique_recherche_etendue_txt_pas_touve)
            idleUntil(state = { shown(history) }) { shown(history).any { it.startsWith(none) } && "CB CARREFOUR PARIS 11" !in shown(history) }
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
