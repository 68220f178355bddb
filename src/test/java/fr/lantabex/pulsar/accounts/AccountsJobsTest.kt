package fr.lantabex.pulsar.accounts

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.accountsModule
import fr.lantabex.pulsar.accounts.configuration.accountsUrls
import fr.lantabex.pulsar.accounts.domain.model.AccountSource
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.domain.repository.TransactionRepository
import fr.lantabex.pulsar.accounts.ui.account.AccountListActivity
import fr.lantabex.pulsar.accounts.ui.account.fragment.AccountListFragmentContract
import fr.lantabex.pulsar.accounts.ui.account.model.AccountListRow
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication.AggregationBankAuthentificationActivity
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.choices.AggregationAccountsSelectionActivity
import fr.lantabex.pulsar.accounts.ui.controller.AccountIntentHelper
import fr.lantabex.pulsar.accountssdk.domain.model.AggregationErrorCode
import fr.lantabex.pulsar.accounts.ui.transaction.list.history.TransactionListHistoryContract
import fr.lantabex.pulsar.accounts.ui.transaction.model.list.TransactionListRow
import fr.lantabex.pulsar.accounts.ui.transaction.wronglabel.WrongLabelActivity
import fr.lantabex.pulsar.accounts.ui.transaction.details.TransactionDetailsActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import fr.lantabex.pulsar.accounts.ui.transaction.categorization.CategorizationActivity
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.authentication.datasource.TokenProvider
import fr.lantabex.pulsar.sdk.configuration.dsl.configuration
import fr.lantabex.pulsar.sdk.configuration.tokenProviderQualifier
import fr.lantabex.pulsar.sdk.datasource.config.getUserUrls
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.utils.message.MessageDialogFragment
import fr.lantabex.pulsar.sdk.ui.controller.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import io.reactivex.Single
import fr.lantabex.pulsar.accounts.domain.model.Bank
import fr.lantabex.pulsar.accounts.domain.usecase.AggregationUseCase
import fr.lantabex.pulsar.Screen
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.next
import fr.lantabex.pulsar.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BankServer
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL

/**
 * The accounts module's jobs against the bank's server replacement, through the module's screens
 * and presenters as its Koin module joins them: the synthesis lists the customer's accounts with
 * their balances, an account opens its history, a missing account shows the module's message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountsJobsTest {

    private lateinit var server: BankServer
    /** This module's screens answer false to a yes/no question and nothing else. */
    private val falseOrNull: (Class<*>) -> Any? = { if (it == Boolean::class.javaPrimitiveType) false else null }
    private val context get() = RuntimeEnvironment.getApplication()




    @Before
    fun start() {
        server = BankServer.start()
        // The session as the sign-in leaves it: the bearer token of the signed-in customer.
        val token = signIn(server, "1234567890", "123456")
        PulsarSDK.initialize(context, configuration {
            pulsarPath = "/bapi"
            restATHUrl = server.baseUrl()
            setUserParameters(UserParameters("1234567890", bankCode = "17515"))
            module {
                customCode = "user"
                urls(*getUserUrls())
            }
            module {
                customCode = "accounts"
                urls(*accountsUrls())
                features(AccountsFeatures.ACCOUNT_FEATURE_TRANSACTION_LIST, AccountsFeatures.ACCOUNT_FEATURE_TRANSACTION_DETAIL,
                    AccountsFeatures.ACCOUNT_FEATURE_AGGREGATION)
            }
        })
        PulsarSDK.loadModules(listOf(accountsModule(), module(override = true) {
            single<TokenProvider>(tokenProviderQualifier()) { object : TokenProvider { override fun getToken() = Single.just("Bearer $token") } }
            single<TagManager> { object : TagManager { override fun track(tag: String, vararg params: Pair<String, Any?>) = Unit; override fun visitorId() = "v" } }
        }))
    }

    @After
    fun stop() {
        PulsarSDK.stop()
        server.stop()
    }

    private fun <V, P : BasePresenter<V>> P.on(screen: Screen<V>): P = apply { attachView(screen.view) }

    /** The texts the user sees under [view]. */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun synthesisScreenListsAccountsAndOpensAnAccountsHistory() {
        val history = openHistory()
        assertTrue(texts(history.window.decorView).contains("Compte de depot"))
    }

    /** The synthesis, as the accounts key opens it, once its accounts show. */
    private fun openSynthesis(): android.app.Activity {
        // The accounts key opens the synthesis, as the dashboard's accounts tile does.
        var opened: Intent? = null
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PulsarSDK.getKoin().get<NavigationRouter>().navigate(host, NavigationKey.ACCOUNTS_SYNTHESIS)
        opened = shadowOf(host).nextStartedActivity
        assertEquals(AccountListActivity::class.java.name, opened!!.component!!.className)

        val activity = Robolectric.buildActivity(AccountListActivity::class.java, opened).setup().get()
        idleUntil(500) {
            activity.findViewById<RecyclerView>(R.id.accountListRecyclerView)?.let { texts(it).contains("Livret A") } == true
        }
        val shown = texts(activity.findViewById(R.id.accountListRecyclerView))
        assertTrue(shown.toString(), shown.contains("Compte de depot"))
        assertTrue(shown.toString(), shown.any { it.replace('\u00a0', ' ').replace('\u202f', ' ').contains("2 450,67 €") })
        return activity
    }

    /** The synthesis, as the accounts key opens it, then the history of its first account. */
    private fun openHistory(): android.app.Activity {
        val activity = openSynthesis()
        // Tapping the account opens its history.
        val list = activity.findViewById<RecyclerView>(R.id.accountListRecyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Compte de depot") }.performClick()
        idleUntil(500) { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("fr.lantabex.pulsar.accounts.ui.transaction.list.TransactionListActivity", next.component!!.className)
        // The list opens with the row's shared-element transition, whose end loads it; the host
        // plays no window transitions here, so the list opens without it.
        next.putExtra(AccountIntentHelper.EXTRA_TRANSITION_ENABLED, false)
        val history = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(android.app.Activity::class.java), next).setup().get()
        idleUntil(500, { texts(history.window.decorView) }) { texts(history.window.decorView).contains("CB CARREFOUR PARIS 11") }
        return history
    }

    @Test
    fun theHistoryShowsEachTransactionOnItsDay() {
        val history = openHistory()
        // the data's days, whatever the host's zone
        for ((label, day) in listOf("CB CARREFOUR PARIS 11" to "11 déc. 2026", "PRLV EDF" to "09 déc. 2026")) {
            val row = texts(rowShowing(history.window.decorView, label)!!)
            assertTrue(row.toString(), row.any { day in it })
        }
    }

    /** The row of a list under [view] that shows [text]. */
    private fun rowShowing(view: View, text: String): View? = when {
        view.parent is RecyclerView && texts(view).contains(text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { rowShowing(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Tapping the history's card payment opens its detail: the page shows its label, amount and
     * accounting date, and the sheet rises over it. Taps the sheet's entry [entryId] and returns
     * the screen that it opens.
     */
    private fun openFromDetail(entryId: Int): Intent {
        val detail = openDetail()
        val sheet = detail.supportFragmentManager.findFragmentById(R.id.transactionFragment)!!.requireView()
        sheet.findViewById<View>(entryId).performClick()
        return shadowOf(detail).nextStartedActivity
    }

    /** The detail of the history's card payment, its sheet risen and showing the transaction. */
    private fun openDetail(): TransactionDetailsActivity {
        val history = openHistory()
        rowShowing(history.window.decorView, "CB CARREFOUR PARIS 11")!!.performClick()
        idleUntil(500) { shadowOf(history).peekNextStartedActivity() != null }
        val opened = shadowOf(history).nextStartedActivity
        assertTrue(AccountIntentHelper.getTransactionIds(opened)!!.size > 1)
        val detail = Robolectric.buildActivity(TransactionDetailsActivity::class.java, opened).setup().get()
        val page = detail.findViewById<View>(R.id.viewPager)
        idleUntil(500, { texts(page) }) { texts(page).contains("CB CARREFOUR PARIS 11") }
        val shown = texts(page).map { it.replace('\u00a0', ' ').replace('\u202f', ' ') }
        assertTrue(shown.toString(), shown.contains("-54,32 €") && shown.contains("Compte débité le 11 déc. 2026"))
        detail.onEnterAnimationComplete()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(detail.findViewById<View>(R.id.transactionContainer)).state)

        val sheet = detail.supportFragmentManager.findFragmentById(R.id.transactionFragment)!!.requireView()
        idleUntil(500) { sheet.findViewById<TextView>(R.id.transactionLabel).text == "CB CARREFOUR PARIS 11" }
        return detail
    }

    @Test
    fun theDetailsSheetShowsTheSectionsItsPresenterBuilds() {
        val detail = openDetail()
        val rows = detail.supportFragmentManager.findFragmentById(R.id.transactionFragment)!!.requireView()
            .findViewById<View>(R.id.transactionDetailRows)
        idleUntil(500, { texts(rows) }) { texts(rows).contains(context.getString(R.string.accounts_product_transaction_detail_section_dates)) }
        // The dates section, with the accounting date.
        val pointed = context.getString(R.string.accounts_product_transaction_detail_date_pointed)
        assertTrue(texts(rows).toString(), texts(rows).any { it.startsWith("$pointed : ") && it.contains("11 d") })
        // and the operation's date, the data's day whatever the host's zone
        val operation = context.getString(R.string.accounts_product_transaction_detail_date_operation)
        assertTrue(texts(rows).toString(), texts(rows).any { it.startsWith("$operation : ") && it.contains("11 décembre 2026") })
    }

    @Test
    fun swipingTheDetailShowsTheNextTransactionInTheSheet() {
        val detail = openDetail()
        val pager = detail.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        val ids = AccountIntentHelper.getTransactionIds(detail.intent)!!
        val next = pager.currentItem + 1
        val nextLabel = PulsarSDK.getKoin().get<TransactionRepository>().getTransactionById(ids[next]).blockingGet().label
        pager.currentItem = next
        idleUntil(500) {
            detail.supportFragmentManager.findFragmentById(R.id.transactionFragment)?.view
                ?.findViewById<TextView>(R.id.transactionLabel)?.text == nextLabel
        }
        assertTrue(nextLabel != "CB CARREFOUR PARIS 11")
    }

    @Test
    fun aHistoryRowOpensItsDetailWhoseLabelIsReportedWrong() {
        // The detail's wrong-label entry: the transaction's label and the bank's original one.
        val wrongLabel = Robolectric.buildActivity(WrongLabelActivity::class.java, openFromDetail(R.id.transactionWrongLabel)).setup().get()
        idleUntil(500, { texts(wrongLabel.window.decorView) }) { wrongLabel.findViewById<TextView>(R.id.labelValue).text == "CB CARREFOUR PARIS 11" }
        assertEquals("CB CARREFOUR PARIS 11", wrongLabel.findViewById<TextView>(R.id.originalLabelValue).text.toString())

        // Sending the report shows that it was sent.
        wrongLabel.findViewById<View>(R.id.submitButton).performClick()
        idleUntil(500) { wrongLabel.findViewById<View>(R.id.closeButton) != null }
        wrongLabel.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(wrongLabel.isFinishing)
    }

    /** The detail's category entry for the history's card payment, down to the children of "Alimentation". */
    private fun openCategorization(): android.app.Activity {
        // The detail's category entry: the bank's parent categories, then the children of one.
        val categorization = Robolectric.buildActivity(CategorizationActivity::class.java, openFromDetail(R.id.transactionCategory)).setup().get()
        idleUntil(500, { texts(categorization.window.decorView) }) { rowShowing(categorization.window.decorView, "Alimentation") != null }
        assertTrue(texts(categorization.window.decorView).containsAll(listOf("Logement", "Revenus")))
        rowShowing(categorization.window.decorView, "Alimentation")!!.performClick()
        idleUntil(500, { texts(categorization.window.decorView) }) { rowShowing(categorization.window.decorView, "Supermarche") != null }
        assertTrue(texts(categorization.window.decorView).contains("Restaurants"))
        return categorization
    }

    @Test
    fun aTransactionIsRecategorisedAndKeepsItsNewCategory() {
        val categorization = openCategorization()
        // Choosing a child updates the transaction and closes the screen with success.
        rowShowing(categorization.window.decorView, "Supermarche")!!.performClick()
        idleUntil(500) { categorization.isFinishing }
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(categorization).resultCode)

        // The bank keeps the new category: a new search finds the transaction in it.
        val (_, found) = PulsarSDK.getKoin().get<TransactionRepository>().searchTransactions("carrefour", null, 0).blockingGet()
        assertEquals(11, found.single().category?.id)
    }

    @Test
    fun aRecategorisationThatFailsKeepsTheScreenAndSaysSo() {
        val categorization = openCategorization()
        server.stop()
        rowShowing(categorization.window.decorView, "Supermarche")!!.performClick()
        idleUntil(1000) { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(!categorization.isFinishing)
        assertTrue(!rowShowing(categorization.window.decorView, "Supermarche")!!.findViewById<android.widget.CompoundButton>(R.id.radioButton).isChecked)
    }

    @Test
    fun aTransactionThatNoListLoadedHasNoLabelToReport() {
        val wrongLabel = Robolectric.buildActivity(WrongLabelActivity::class.java,
            Intent(context, WrongLabelActivity::class.java).putExtra(AccountIntentHelper.EXTRA_TRANSACTION_ID, 424242)).setup().get()
        // The module's error message, and nothing to send.
        idleUntil(500) { wrongLabel.supportFragmentManager.fragments.any { it is MessageDialogFragment } }
    }

    @Test
    fun theBanksToAddComeFromTheServerWhichRefusesAnUnknownBank() {
        val aggregation = PulsarSDK.getKoin().get<AggregationUseCase>()
        // The list arrives as one drop-down field whose values are the banks' names and codes.
        assertEquals(listOf(Bank("Banque du Nord", "101"), Bank("Crédit de l'Ouest", "102")), aggregation.getBanks().blockingGet())
        // The sign-in form's bank id when nothing named the bank.
        assertTrue(runCatching { aggregation.getAggregationFields(-1).blockingGet() }.isFailure)
    }

    @Test
    fun accountHistorySearchAndAMissingAccountRefused() {
        val synthesis = Screen(AccountListFragmentContract.View::class.java, default = falseOrNull)
        val presenter = PulsarSDK.getKoin().get<AccountListFragmentContract.Presenter>().on(synthesis)
        presenter.loadView()
        idleUntil(500, { synthesis.calls }) { synthesis.called("showAccountRowsWithSummary") }
        @Suppress("UNCHECKED_CAST")
        val rows = synthesis.args("showAccountRowsWithSummary")!![0] as List<AccountListRow>
        val accounts = rows.filterIsInstance<AccountListRow.AccountUIModel>()
        assertEquals(listOf("Compte de depot", "Livret A", "LDDS"), accounts.map { it.label.interpret(context) })

        presenter.onAccountClicked(accounts.first().id)
        idleUntil(500, { synthesis.calls }) { synthesis.called("openTransactions") }
        val source = synthesis.args("openTransactions")!![0] as TransactionsSource
        assertTrue(source is AccountSource)

        val history = Screen(TransactionListHistoryContract.View::class.java, default = falseOrNull)
        PulsarSDK.getKoin().get<TransactionListHistoryContract.Presenter> { parametersOf(source) }.on(history).start()
        idleUntil(500, { history.calls }) { history.called("showRows") }
        @Suppress("UNCHECKED_CAST")
        val transactions = (history.args("showRows")!![0] as List<TransactionListRow>)
            .filterIsInstance<TransactionListRow.TransactionWrapperUIModel>()
        assertEquals(8, transactions.size)

        // Searching the transactions finds only the matching ones, with their count.
        val (count, found) = PulsarSDK.getKoin().get<TransactionRepository>().searchTransactions("carrefour", null, 0).blockingGet()
        assertEquals(found.size, count)
        assertEquals(listOf("CB CARREFOUR PARIS 11"), found.map { it.label })

        // An account the synthesis does not hold: the module's unavailable message.
        presenter.onAccountClicked("unknown")
        idleUntil(500) { synthesis.called("showUnavailableDialog") }
    }

    /** The sign-in form's field inputs, in order, once [count] show. */
    private fun fields(signIn: android.app.Activity, count: Int): List<android.widget.EditText> {
        val list = signIn.findViewById<RecyclerView>(R.id.aggregation_fields)
        idleUntil(500, { texts(signIn.window.decorView) }) { list.childCount == count && list.getChildAt(0).findViewById<View>(R.id.text) != null }
        return (0 until count).map { list.getChildAt(it).findViewById(R.id.text) }
    }

    @Test
    fun anExternalBankIsAddedFromTheSynthesisWithItsAccounts() {
        // The synthesis' last row opens the aggregation's presentation, whose last page adds a bank.
        val synthesis = openSynthesis()
        val rows = synthesis.findViewById<RecyclerView>(R.id.accountListRecyclerView)
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        idleUntil(500) { synthesis.findViewById<View>(R.id.aggregationEntryPointButton) != null }
        synthesis.findViewById<View>(R.id.aggregationEntryPointButton).performClick()
        val onboarding = next(synthesis)
        repeat(3) {
            onboarding.findViewById<View>(R.id.nextButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // No bank is named yet: the form asks for it among the server's, then for its own fields.
        val signIn = next(onboarding)
        idleUntil(500, { texts(signIn.window.decorView) }) { texts(signIn.window.decorView).contains("Banque du Nord") }
        rowShowing(signIn.window.decorView, "Banque du Nord")!!.findViewById<ViewGroup>(R.id.choices).getChildAt(0).performClick()
        val (login, password) = fields(signIn, 2)
        login.setText("mdupont")
        password.setText("nord2024")
        signIn.findViewById<View>(R.id.aggregation_connect).performClick()

        // The connection made, its accounts are listed and added.
        idleUntil(500, { texts(signIn.window.decorView) }) { shadowOf(signIn).peekNextStartedActivity() != null }
        val selection = next(signIn)
        idleUntil(500, { texts(selection.window.decorView) }) { texts(selection.window.decorView).contains("Livret A Banque du Nord") }
        assertTrue(texts(selection.window.decorView).contains("Compte courant Banque du Nord"))
        selection.findViewById<View>(R.id.aggregation_accounts_validate).performClick()
        idleUntil(500) { selection.isFinishing }
        // The new connection is reported as made to the screen that asked for it.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(selection).resultCode)

        // The bank now holds both accounts as added.
        val realmUserId = selection.intent.getIntExtra(AggregationAccountsSelectionActivity.EXTRA_AGGREGATION_BANK_REALM_USER_ID, -1)
        val accounts = PulsarSDK.getKoin().get<AggregationUseCase>().getAccounts(realmUserId).blockingGet()
        assertEquals(listOf(true, true), accounts.map { it.accountExists })
    }

    @Test
    fun credentialsThatTheBankRefusesKeepTheFormAndSayWhy() {
        val signIn = Robolectric.buildActivity(AggregationBankAuthentificationActivity::class.java,
            Intent(context, AggregationBankAuthentificationActivity::class.java).putExtra(AccountIntentHelper.EXTRA_BANK_ID, 101)).setup().get()
        val (login, password) = fields(signIn, 2)
        login.setText("mdupont")
        password.setText("wrong")
        signIn.findViewById<View>(R.id.aggregation_connect).performClick()

        val message = signIn.findViewById<TextView>(R.id.aggregation_message)
        idleUntil(500) { message.visibility == View.VISIBLE }
        assertEquals(AggregationErrorCode.AUTHENTICATION_FAILED.error.interpret(context), message.text.toString())
        assertEquals(null, shadowOf(signIn).peekNextStartedActivity())
        assertTrue(!signIn.isFinishing)
    }
}
