/*
 * Tests of the transfer module's jobs against the local bank server. They go through the
 * presenters, use cases and screens that the module's Koin definitions build. Before each test,
 * the setup starts the server, signs in to get a token and initializes the SDK against the
 * server's URL. It then loads the transfer module with overrides for the token provider and the
 * tag manager, and installs a cache callback that records every invalidated key. Presenters are
 * attached to `Screen` views whose calls the tests check by name and arguments. Activities are
 * built by hand with Robolectric, and each result is fed back to the screen that started it. After
 * each test, the SDK and the server are stopped.
 */
package fr.lantabex.pulsar.transfer

import android.os.Looper
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.authentication.datasource.TokenProvider
import fr.lantabex.pulsar.sdk.configuration.dsl.configuration
import fr.lantabex.pulsar.sdk.configuration.tokenProviderQualifier
import fr.lantabex.pulsar.sdk.domain.cache.CacheCallBack
import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.configuration.transferModule
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferPeriodicityEnum
import fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailContract
import java.time.LocalDate
import java.time.LocalDateTime
import fr.lantabex.pulsar.transfer.domain.repository.TransferResourceKey
import fr.lantabex.pulsar.transfer.domain.usecase.PayeeUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.creation.TransferCreationContract
import fr.lantabex.pulsar.transfer.ui.history.TransferHistoryActivity
import fr.lantabex.pulsar.transfer.ui.history.TransferHistoryContract
import fr.lantabex.pulsar.transfer.ui.history.TransferListUIModel
import fr.lantabex.pulsar.transfer.ui.historydetail.TransferHistoryDetailContract
import fr.lantabex.pulsar.transfer.ui.newpayee.NewPayeeContract
import fr.lantabex.pulsar.transfer.ui.payeeupdate.PayeeUpdateActivity
import fr.lantabex.pulsar.transfer.ui.newpayee.NewPayeeActivity
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.sdk.ui.controller.navigation.DeepLinkNavigationProvider
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import fr.lantabex.pulsar.transfer.ui.summary.TransferSummaryActivity
import fr.lantabex.pulsar.transfer.ui.summary.TransferSummaryContract
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import fr.lantabex.pulsar.transfer.ui.creation.TransferCreationActivity
import fr.lantabex.pulsar.transfer.ui.widget.edittext.AmountTransferEditTextLayout
import android.content.Intent
import android.widget.TextView
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import fr.lantabex.pulsar.transfer.ui.historyedition.TransferHistoryEditionActivity
import fr.lantabex.pulsar.transfer.ui.historydetail.TransferHistoryDetailActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Robolectric
import io.reactivex.Single
import fr.lantabex.pulsar.Screen
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.tap
import fr.lantabex.pulsar.tapRow
import android.graphics.Rect
import android.widget.GridView
import com.google.android.material.datepicker.MaterialDatePicker
import fr.lantabex.pulsar.texts
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayout
import fr.lantabex.pulsar.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BankServer
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

/**
 * The transfer module's jobs against the bank's server replacement, through the module's own
 * presenters, use cases and repository as its Koin module joins them: a transfer moves the money
 * and shows in the history, beneficiaries are added, changed and removed, standing orders are
 * changed and cancelled.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TransferJobsTest {

    /**
     * The server is started anew for each test, so balances and beneficiaries start from the
     * server's initial data every time.
     */
    private lateinit var server: BankServer
    /**
     * Every key that the transfer cache callback receives is appended here. A test can then check
     * that a transfer invalidated the debit list.
     */
    private val invalidated = mutableListOf<CachedResourceKey>()




    @Before
    fun start() {
        // The sign-in below needs the started server.
        server = BankServer.start()
        // The session as the sign-in leaves it: the bearer token of the signed-in customer.
        val token = signIn(server, "1234567890", "123456")
        // The REST base URL is the local server's, so every call the module makes goes to it.
        PulsarSDK.initialize(RuntimeEnvironment.getApplication(), configuration {
            pulsarPath = "/bapi"
            restATHUrl = server.baseUrl()
            setUserParameters(UserParameters("1234567890", bankCode = "17515"))
        })
        // `override = true` lets these two definitions replace the ones the module declares.
        PulsarSDK.loadModules(listOf(transferModule(), module(override = true) {
            // Each request takes the sign-in token, with the "Bearer " prefix.
            single<TokenProvider>(tokenProviderQualifier()) { object : TokenProvider { override fun getToken() = Single.just("Bearer $token") } }
            // Analytics calls do nothing, and the visitor id is the fixed string "v".
            single<TagManager> { object : TagManager { override fun track(tag: String, vararg params: Pair<String, Any?>) = Unit; override fun visitorId() = "v" } }
        }))
        PulsarSDK.setTransferCallback(object : CacheCallBack {
            override fun <T : CachedResourceKey> invalidate(key: T) { invalidated += key }
            override fun clearAll() = Unit
        })
    }

    @After
    fun stop() {
        // The SDK is stopped before the server, so that the next test's initialization starts from
        // a stopped SDK.
        PulsarSDK.stop()
        server.stop()
    }

    /**
     * The type is taken from the call site, for example `get<PayeeUseCase>()`.
     */
    private inline fun <reified T : Any> get(): T = PulsarSDK.getKoin().get()

    /**
     * Attaches the `Screen`'s view to the presenter and returns the presenter, so calls can be
     * chained after it.
     */
    private fun <V, P : BasePresenter<V>> P.on(screen: Screen<V>): P = apply { attachView(screen.view) }

    /**
     * `getStringById` is answered with the application's string for the id in its first argument.
     * So the presenter's error messages come out as the real French texts that the tests compare.
     */
    private fun creationScreen() = Screen(TransferCreationContract.View::class.java,
        mapOf("getStringById" to { a -> RuntimeEnvironment.getApplication().getString(a[0] as Int) }))

    /** Opens the transfer form and waits for its accounts. */
    private fun openForm(screen: Screen<TransferCreationContract.View>): TransferCreationContract.Presenter =
        get<TransferCreationContract.Presenter>().on(screen).also {
            // The form only counts as ready once its view has received `initializeUiWithTransfer`.
            it.initialize(true, null, true)
            idleUntil { screen.called("initializeUiWithTransfer") }
        }

    @Test
    fun transferMovesMoneyAndShowsInHistory() {
        val form = creationScreen()
        val presenter = openForm(form)
        presenter.onDebitAccountSelected("04123456789")
        presenter.onCreditAccountSelected("04123456790")
        // The credit account is applied asynchronously, so the test waits for `setCreditAccount`
        // before typing the amount.
        idleUntil { form.called("setCreditAccount") }
        presenter.updateAmount("150,25")
        presenter.onValidateClick()
        // `navigateToConfirmation` on the form's view means that the checks passed.
        assertTrue(form.called("navigateToConfirmation"))

        // A first debit list is cached, so that the transfer has something to invalidate.
        get<TransferCreationUseCase>().debitAccounts().blockingGet()
        val summary = Screen(TransferSummaryContract.View::class.java)
        // On the summary, `start` is called first, then `onTransferInitialized`.
        get<TransferSummaryContract.Presenter>().on(summary).apply { start(); onTransferInitialized() }
        idleUntil { summary.called("displayTransferSuccess") }
        (summary.args("displayTransferSuccess")!![1] as () -> Unit).invoke()
        assertTrue(summary.called("finishSummaryWithSuccessTransfer"))

        // 150,25 is 15025 cents: the debit account goes from 245067 to 230042, the credit account
        // from 1200000 to 1215025.
        assertEquals(245067L - 15025L, server.balance("04123456789"))
        assertEquals(1200000L + 15025L, server.balance("04123456790"))
        assertTrue(invalidated.contains(TransferResourceKey.TRANSFER_ACCOUNT_DEBIT_LIST))
        // The list is read again after the invalidation, and it has to show the new balance.
        val debit = get<TransferCreationUseCase>().debitAccounts().blockingGet().first { it.id == "04123456789" }
        // 230042 cents is 2300.42, compared within a thousandth.
        assertEquals(2300.42, debit.amount.amount, 0.001)

        val history = Screen(TransferHistoryContract.View::class.java)
        get<TransferHistoryContract.Presenter>().on(history).start()
        idleUntil { history.called("showTransfers") }
        @Suppress("UNCHECKED_CAST")
        val done = history.args("showTransfers")!![0] as List<TransferListUIModel>
        // `startsWith` is used because the amount text may carry more after the number.
        assertTrue(done.any { it.label == "Livret A" && it.amount.startsWith("150,25") })
    }

    @Test
    fun transferToBeneficiaryAndRefusals() {
        val form = creationScreen()
        val presenter = openForm(form)
        // With nothing chosen, the first error is the missing debit account.
        presenter.onValidateClick()
        assertEquals("Choisissez le compte à débiter.", form.args("showDebitAccountError")!![0])

        presenter.onDebitAccountSelected("04123456789")
        // `B0001` is a beneficiary's id, not one of the customer's account numbers.
        presenter.onCreditAccountSelected("B0001")
        idleUntil { form.called("setCreditAccount") }
        presenter.onValidateClick()
        assertEquals("Saisissez le montant du virement.", form.args("showAmountError")!![0])
        // One cent above the debit balance of 245067 cents.
        presenter.updateAmount("2450,68")
        presenter.onValidateClick()
        assertEquals("Le montant dépasse le solde du compte à débiter.", form.args("showAmountError")!![0])
        // None of the refused attempts may reach the confirmation.
        assertFalse(form.called("navigateToConfirmation"))

        presenter.updateAmount("40")
        presenter.onValidateClick()
        assertTrue(form.called("navigateToConfirmation"))
        val summary = Screen(TransferSummaryContract.View::class.java)
        // Here only `onTransferInitialized` is called, without `start`.
        get<TransferSummaryContract.Presenter>().on(summary).onTransferInitialized()
        idleUntil { summary.called("displayTransferSuccess") }
        // Debit of 40 = 4000 cents: 245067 − 4000 = 241067.
        assertEquals(245067L - 4000L, server.balance("04123456789"))
    }

    @Test
    fun creationDetailDatesFollowTheFrequency() {
        val creation = get<TransferCreationUseCase>()
        // The use case's current transfer is reset, so no earlier state feeds the detail
        // presenter.
        creation.resetTransfer()
        creation.setDebitAccount(creation.debitAccounts().blockingGet().first { it.id == "04123456789" })
        creation.setCreditAccount(creation.creditAccounts().blockingGet().first { it.id == "04123456790" })
        creation.setAmount(25.0)
        // `getPeriodicityLabel` is answered with the enum's name, which is why the label checked
        // below is "QUARTERLY".
        val detail = Screen(TransferCreationDetailContract.View::class.java, mapOf("getPeriodicityLabel" to { a -> (a[0] as TransferPeriodicityEnum).name }))
        val presenter = get<TransferCreationDetailContract.Presenter>().on(detail).apply { start() }

        // A delayed transfer runs tomorrow at the earliest: its date is set so.
        presenter.frequencyChanged(TransferFrequencyEnum.DELAYED)
        // The date is compared as a day only, so the time of day plays no part.
        assertEquals(LocalDate.now().plusDays(1), creation.transfer().startDate()!!.toLocalDate())
        // The latest `setSubmitEnabled` call carries the state to check, and each of these checks
        // reads it.
        assertEquals(true, detail.args("setSubmitEnabled")!![0])

        // A standing order starts with no date, so it cannot be submitted; its last date follows the periodicity.
        presenter.frequencyChanged(TransferFrequencyEnum.STANDING)
        assertNull(creation.transfer().startDate())
        assertEquals(false, detail.args("setSubmitEnabled")!![0])
        val start = LocalDateTime.now().plusDays(5)
        presenter.setStartDate(start)
        presenter.transferPeriodicityChanged(TransferPeriodicityEnum.QUARTERLY)
        // A quarterly order's execution date is the start plus three months, for example five days
        // from now plus three months.
        assertEquals(start.plusMonths(3).toLocalDate(), creation.transfer().executionDate()!!.toLocalDate())
        assertEquals("QUARTERLY", creation.transfer().periodicity.label)
        assertEquals(true, detail.args("setSubmitEnabled")!![0])

        // Once the bank refused the transfer's date, a date chosen again is cleared.
        creation.setTransferError("bpce.badDay", "Jour non ouvré")
        presenter.setStartDate(start.plusDays(1))
        // The date chosen after the refusal is not kept: the view is told that it was cleared and
        // the transfer's start date is back to null.
        assertTrue(detail.called("onDateCleared"))
        assertNull(creation.transfer().startDate())
        assertEquals(false, detail.args("setSubmitEnabled")!![0])
    }

    @Test
    fun beneficiaryAddedChangedAndRemoved() {
        // Added on the form that the new-beneficiary deep link opens: a wrong IBAN is refused with
        // the form's message, then the beneficiary is added and handed back.
        val app = RuntimeEnvironment.getApplication()
        // `navigate` returns true for this link, and the screen it starts is taken from the
        // application's queue of started activities.
        assertTrue(get<DeepLinkNavigationProvider>().navigate(app, "ad.dpn.link.tranfer.createpayee"))
        val add = Robolectric.buildActivity(NewPayeeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val submit = add.findViewById<View>(R.id.transferNewPayeeSubmit)
        add.findViewById<EditText>(R.id.transferNewPayeeName).setText("Paul Durand")
        // This IBAN differs from the one accepted below only in its last digit, and the form
        // refuses it with its own error.
        add.findViewById<EditText>(R.id.transferNewPayeeIban).setText("DE89370400440532013001")
        submit.performClick()
        assertEquals(add.getString(R.string.transfer_payee_new_error_iban),
            add.findViewById<TextInputLayout>(R.id.transferNewPayeeIbanLayout).error.toString())
        add.findViewById<EditText>(R.id.transferNewPayeeIban).setText("DE89370400440532013000")
        submit.performClick()
        // After a valid IBAN, an `AlertDialog` confirms the addition; its positive button closes
        // the screen.
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { add.isFinishing }
        val payees = get<PayeeUseCase>().getPayees().blockingGet()
        // The new beneficiary is found through its IBAN among the payees read from the server.
        val added = payees.first { it.iban == "DE89370400440532013000" }
        assertEquals("Paul Durand", added.name)
        // The screen's result carries the new beneficiary's id under
        // `TransferIntentHelper.ACCOUNT_ID`.
        assertEquals(added.id, shadowOf(add).resultIntent.getStringExtra(TransferIntentHelper.ACCOUNT_ID))

        // The server refuses an IBAN whose key is wrong, with its own message.
        val wrong = Screen(NewPayeeContract.View::class.java)
        get<NewPayeeContract.Presenter>().on(wrong).apply {
            updateName("Faux")
            updateIban("FR7700000000000000000000000")
            addNewPayee()
        }
        // The wait ends on either outcome, so a technical error ends it too. The assertion then
        // requires the server's own message.
        idleUntil { wrong.called("showErrorMessage") || wrong.called("displayTransferTechnicalError") }
        assertEquals("IBAN invalide", wrong.args("showErrorMessage")?.get(0))

        // Changed on its screen: the new name saved, the result dialog closes the screen.
        val edit = Robolectric.buildActivity(PayeeUpdateActivity::class.java, Intent().putExtra("PAYEE_REFERENCE", added.id)).setup().get()
        val name = edit.findViewById<EditText>(R.id.transferPayeeItemName)
        // The field is only filled after the beneficiary has loaded, so the new name is typed
        // after that.
        idleUntil { name.text.toString() == "Paul Durand" }
        name.setText("Paul D.")
        edit.findViewById<View>(R.id.submitButton).performClick()
        // The result dialog is looked up each time through the fragment tagged `MessageDialog`,
        // because it only exists after the save.
        val dialog = { (edit.supportFragmentManager.findFragmentByTag("MessageDialog") as? DialogFragment)?.dialog }
        val done = { dialog()?.findViewById<TextView>(R.id.modalResultActionButton) }
        // The wait needs the dialog's action button shown, and showing the success button's label.
        idleUntil { done()?.isShown == true && done()!!.text == edit.getString(R.string.transfer_payee_success_button) }
        done()!!.performClick()
        assertTrue(edit.isFinishing)
        assertEquals("Paul D.", get<PayeeUseCase>().getPayees().blockingGet().first { it.id == added.id }.name)

        get<PayeeUseCase>().deletePayee(added).blockingAwait()
        assertNull(get<PayeeUseCase>().getPayees().blockingGet().firstOrNull { it.id == added.id })
        // Exactly one beneficiary is gone, compared to the list read right after the addition.
        assertEquals(payees.size - 1, get<PayeeUseCase>().getPayees().blockingGet().size)
    }

    @Test
    fun standingOrderChangedThenCancelled() {
        val creation = get<TransferCreationUseCase>()
        // `initTransfer` is used here, where other tests call `resetTransfer`.
        creation.initTransfer()
        creation.setDebitAccount(creation.debitAccounts().blockingGet().first { it.id == "04123456789" })
        creation.setCreditAccount(creation.creditAccounts().blockingGet().first { it.id == "04123456791" })
        creation.setAmount(25.0)
        creation.setFrequency(TransferFrequencyEnum.STANDING)
        // A standing order without a date fails the check with `START_DATE_MISSING`.
        assertEquals(TransferCreationUseCase.TransferCreationError.START_DATE_MISSING, creation.check())
        // 5 × 86 400 000 ms, so the execution date is five days from now.
        creation.setExecutionDate(Date(System.currentTimeMillis() + 5 * 86_400_000L))
        // The periodicity is given as a code and a label.
        creation.setPeriodicity("MONTHLY", "Mensuel")
        assertNull(creation.check())
        // `execute` creates the order on the server and returns it; its id is compared with the
        // history's below.
        val created: Transfer = creation.execute().blockingGet()

        // The history's standing orders tab lists it, and its row opens its detail.
        val history = Robolectric.buildActivity(TransferHistoryActivity::class.java).setup().get()
        val tabs = history.findViewById<TabLayout>(R.id.transferHistoryTabs)
        // The tabs are added after loading, so the test waits for both before selecting the
        // second.
        idleUntil { tabs.tabCount == 2 }
        tabs.getTabAt(1)!!.select()
        val row = { rows(history.window.decorView).firstOrNull { "LDDS" in texts(it) } }
        idleUntil(state = { texts(history.window.decorView) }) { row() != null }
        row()!!.performClick()
        val detailIntent = shadowOf(history).nextStartedActivityForResult.intent
        // The row's click starts the detail screen with the order's id in the `TRANSFER_ID_INTENT`
        // extra.
        assertEquals(created.transferId.id, detailIntent.getStringExtra("TRANSFER_ID_INTENT"))

        // Changed from its detail screen: edit, an empty amount refused, then a new amount.
        val open = { Robolectric.buildActivity(TransferHistoryDetailActivity::class.java, Intent(detailIntent)).setup().get() }
        val first = open()
        idleUntil { first.findViewById<View>(R.id.buttonEditTransfer).isShown }
        first.findViewById<View>(R.id.buttonEditTransfer).performClick()
        val editionIntent = shadowOf(first).nextStartedActivityForResult.intent
        val edition = Robolectric.buildActivity(TransferHistoryEditionActivity::class.java, editionIntent).setup().get()
        val amount = edition.findViewById<EditText>(R.id.editTextTransferEditionAmount)
        amount.setText("")
        // Losing focus with an empty field is what brings up the amount error checked next.
        amount.clearFocus()
        assertEquals("Saisissez le montant du virement.",
            edition.findViewById<TextInputLayout>(R.id.inputLayoutTransferEditionAmount).error.toString())
        amount.setText("30,50")
        // and its end date: the last day of this month, tapped in the calendar
        val end = LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth())
        tap(edition.findViewById(R.id.textTransferEditionDate))
        // The picker's dialog root is found through the single `MaterialDatePicker` fragment in
        // the fragment manager.
        val calendar = (edition.supportFragmentManager.fragments.single { it is MaterialDatePicker<*> } as DialogFragment).dialog!!.window!!.decorView
        // The wait ends once the calendar has been laid out with a width.
        idleUntil { calendar.width > 0 }
        fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
        // Day cells are `TextView`s inside a `GridView`. Only cells that are on screen are kept,
        // so the tap hits the cell with the wanted day number in the visible month.
        tapRow(views(calendar).first { it is TextView && it.parent is GridView && it.getGlobalVisibleRect(Rect()) && it.text == "${end.dayOfMonth}" })
        tap(calendar.findViewById(com.google.android.material.R.id.confirm_button))
        edition.findViewById<View>(R.id.transferHistoryEditionValidButton).performClick()
        val done = edition.findViewById<View>(R.id.transferHistoryEditionActionButton)
        idleUntil { done.isShown }
        done.performClick()
        // The screen's result asks the history to reload.
        assertEquals("TRANSFER_RELOAD_HISTORY", shadowOf(edition).resultIntent.getStringExtra("TRANSFER_ACTION"))

        val detail = Screen(TransferHistoryDetailContract.View::class.java)
        val detailPresenter = get<TransferHistoryDetailContract.Presenter>().on(detail)
        detailPresenter.loadTransfer(created.transferId.id)
        // The detail loads asynchronously and can be shown more than once, so the wait requires
        // the new amount of 30.5.
        idleUntil { detail.called("showTransfer") && (detail.args("showTransfer")!![0] as Transfer).amount.amount == 30.5 }
        // The edition also moved the order's execution date to the end date picked in the
        // calendar.
        assertEquals(end, (detail.args("showTransfer")!![0] as Transfer).executionDate()?.toLocalDate())

        // Cancelled from its detail screen: delete, confirmed in the dialog.
        val screen = open()
        idleUntil { screen.findViewById<View>(R.id.buttonDeleteTransfer).isShown }
        screen.findViewById<View>(R.id.buttonDeleteTransfer).performClick()
        val confirm = screen.getString(R.string.h)
        // The confirm button is the dialog's touchable `TextView` whose text equals the string
        // resource `h`.
        ShadowDialog.getLatestDialog().window!!.decorView.touchables.first { it is TextView && it.text == confirm }.performClick()
        idleUntil { screen.isFinishing }
        assertEquals("TRANSFER_RELOAD_HISTORY", shadowOf(screen).resultIntent.getStringExtra("TRANSFER_ACTION"))
        detailPresenter.loadTransfer(created.transferId.id)
        // After cancelling, the reloaded order has the status code "CANCELLED".
        idleUntil { (detail.args("showTransfer")!![0] as Transfer).status.code == "CANCELLED" }
        assertFalse(detailPresenter.isEditionAvailable())
    }

    @Test
    fun summaryScreenValidatesTheTransfer() {
        val creation = get<TransferCreationUseCase>()
        creation.initTransfer()
        creation.setDebitAccount(creation.debitAccounts().blockingGet().first { it.id == "04123456789" })
        // `B0001` is a beneficiary's id. Its name has to appear on the summary, through the
        // binding's `j` and `m` views.
        creation.setCreditAccount(creation.creditAccounts().blockingGet().first { it.id == "B0001" })
        creation.setAmount(12.5)

        val summary = Robolectric.buildActivity(TransferSummaryActivity::class.java).setup().get()
        assertEquals("SCI DES LILAS", summary.binding.j.m.userName.text.toString())
        summary.binding.e.performClick()
        val done = summary.binding.m.resultActionButton
        idleUntil { done.visibility == View.VISIBLE }
        // The transfer is already done when the result button shows: 12,5 = 1250 cents, so 245067
        // − 1250 = 243817.
        assertEquals(245067L - 1250L, server.balance("04123456789"))

        done.performClick()
        assertTrue(summary.isFinishing)
        val result = shadowOf(summary).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(summary).resultCode)
        // The success is passed back under the `TRANSFER_INTENT_SUMMARY_RESULT` extra.
        assertEquals("TRANSFER_INTENT_SUMMARY_RESULT_SUCCESS", result.getStringExtra("TRANSFER_INTENT_SUMMARY_RESULT"))
    }

    /** The rows of the history lists shown in [view]. */
    private fun rows(view: View): List<View> = when {
        // A shown view with the id `container` counts as one row, and its children are not
        // searched further.
        view.id == R.id.container && view.isShown -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Picks the row showing [text] in the account list that [form] opened, and hands it back. */
    private fun pick(form: Activity, text: String) {
        // Takes the list that the last button click started for a result.
        val started = shadowOf(form).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val list = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup().get()
        // The rows load after the list opens, so the search waits until some shown text contains
        // the wanted text.
        idleUntil(state = { fr.lantabex.pulsar.texts(list.window.decorView) }) { fr.lantabex.pulsar.texts(list.window.decorView).any { text in it } }
        // The row is the first touchable `ViewGroup` in the tree whose texts contain the wanted
        // text.
        var row: View = list.window.decorView.touchables.first { it is ViewGroup && fr.lantabex.pulsar.texts(it).any { t -> text in t } }
        row.performClick()
        idleUntil { list.isFinishing }
        // The chosen row's result is handed to the form, as the system does when the list closes.
        shadowOf(form).receiveResult(started.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
    }

    @Test
    fun transferFormThroughItsAccountLists() {
        // The form is built directly, with no dashboard or sign-in step.
        val form = Robolectric.buildActivity(TransferCreationActivity::class.java).setup().get()
        val submit = form.findViewById<View>(R.id.transferCreationSubmitButton)
        idleUntil { submit.isShown }
        form.findViewById<View>(R.id.accountDebitListTransferButton).performClick()
        pick(form, "Compte de depot")
        form.findViewById<View>(R.id.accountCreditListTransferButton).performClick()
        pick(form, "Livret A")
        // Both accounts are set but no amount has been typed, so the submit is refused with the
        // amount error.
        submit.performClick()
        val amount = form.findViewById<AmountTransferEditTextLayout>(R.id.transferAmountLayout)
        assertEquals("Saisissez le montant du virement.", amount.error.toString())

        amount.transferAmountEditText.setText("150,25")
        submit.performClick()
        // The summary comes from `nextStartedActivity`, not from the for-result queue.
        val summary = Robolectric.buildActivity(TransferSummaryActivity::class.java, shadowOf(form).nextStartedActivity).setup().get()
        summary.binding.e.performClick()
        idleUntil { summary.binding.m.resultActionButton.visibility == View.VISIBLE }
        // Same sums as the presenter test: 245067 − 15025 and 1200000 + 15025.
        assertEquals(245067L - 15025L, server.balance("04123456789"))
        assertEquals(1200000L + 15025L, server.balance("04123456790"))
    }

    @Test
    fun paylibContactBecomesThePhoneBeneficiary() {
        val creation = get<TransferCreationUseCase>().apply { resetTransfer() }
        val list = Screen(fr.lantabex.pulsar.transfer.ui.common.contactlist.ContactListBaseContract.View::class.java,
            mapOf("formatPhoneNumber" to { a -> a[0] }))
        // The presenter is built by hand with the use case used here, so the beneficiary it sets
        // can be read back from that use case.
        val presenter = fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist.TransferPtoPPayeeContactListPresenter(
            get(), fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils, creation).on(list)

        // Several numbers: the user picks one first, and no beneficiary is set yet.
        val twoNumbers = fr.lantabex.pulsar.sdk.datasource.phonecontact.PhoneContact("1", "Zoé Martin", listOf("0611111111", "0622222222"))
        // A contact with two numbers first opens the number choice, and the list stays open.
        presenter.contactClicked(twoNumbers)
        assertTrue(list.called("showPhoneNumberChoice"))
        assertFalse(list.called("closeWithResult"))

        // The same contact with a single number closes the list with a result.
        presenter.contactClicked(twoNumbers.copy(phoneNumbers = listOf("0611111111")))
        assertTrue(list.called("closeWithResult"))
        val creditor = creation.transfer().creditor
        // The beneficiary set is a phone-number creditor, and the number is its reference.
        assertTrue(creditor.isPhoneNumber)
        assertEquals("0611111111", creditor.reference)
        assertEquals("Zo Martin", creditor.name)
    }

    @Test
    fun contactsThatCannotBeReadEndTheLoading() {
        // The provider registered for the contacts authority throws on every query, as a denied
        // read permission would.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.ContactsContract.AUTHORITY, object : Contacts() {
            override fun query(uri: android.net.Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
                throw SecurityException("Permission Denial: reading contacts")
        })
        val list = Screen(fr.lantabex.pulsar.transfer.ui.common.contactlist.ContactListBaseContract.View::class.java)
        fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist.TransferPtoPPayeeContactListPresenter(get(), fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils, get()).on(list)
            .loadContactList(fr.lantabex.pulsar.sdk.datasource.phonecontact.ContactListResolver(RuntimeEnvironment.getApplication().contentResolver))
        // The wait lists the view's calls so far and ends once the loader is hidden; an error has
        // to have been shown too.
        idleUntil(state = { list.calls }) { list.called("hideLoader") }
        assertTrue(list.called("showError"))
    }

    /** The phone's contacts, as the contacts provider gives their numbers. */
    private open class Contacts(private vararg val rows: Array<String>) : android.content.ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: android.net.Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            android.database.MatrixCursor(projection).apply { rows.forEach { addRow(arrayOf(it[0], it[1], it[2], null)) } }
        override fun getType(uri: android.net.Uri): String? = null
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
        override fun delete(uri: android.net.Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * The Paylib form: the account debited, then Jean Martin picked in the contacts (he has two numbers: the
     * one chosen is [number]), [amount] typed, and the summary validated; the summary as it ends.
     */
    private fun paylibTransfer(number: String, amount: String): TransferSummaryActivity {
        // The permission is granted before the contact list opens, so the list reads the provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        // Both rows carry the same contact id, "7", and so make one contact with two numbers.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.ContactsContract.AUTHORITY,
            Contacts(arrayOf("7", "Jean Martin", "0147000000"), arrayOf("7", "Jean Martin", number)))
        val form = Robolectric.buildActivity(fr.lantabex.pulsar.transfer.ui.ptoptransfercreation.TransferPtoPCreationActivity::class.java).setup().get()
        val debit = form.findViewById<View>(R.id.accountDebitListTransferButton)
        // The debit button only gets its listener once the form has loaded.
        idleUntil { debit.hasOnClickListeners() }
        debit.performClick()
        pick(form, "Compte de depot")
        form.findViewById<View>(R.id.accountCreditListTransferButton).performClick()
        val started = shadowOf(form).nextStartedActivityForResult
        val contacts = Robolectric.buildActivity(fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist.TransferPtoPPayeeContactListActivity::class.java, started.intent).setup().get()
        idleUntil(state = { texts(contacts.window.decorView) }) { "Jean Martin" in texts(contacts.window.decorView) }
        contacts.window.decorView.touchables.first { it is ViewGroup && "Jean Martin" in texts(it) }.performClick()
        // Two numbers: the user picks the one to pay.
        fun numbers(v: View): List<TextView> = if (v is ViewGroup) (0 until v.childCount).flatMap { numbers(v.getChildAt(it)) }
            else listOfNotNull((v as? TextView)?.takeIf { it.text.toString().filter(Char::isDigit) == number })
        idleUntil(state = { texts(ShadowDialog.getLatestDialog().window!!.decorView) }) { numbers(ShadowDialog.getLatestDialog().window!!.decorView).isNotEmpty() }
        numbers(ShadowDialog.getLatestDialog().window!!.decorView).first().performClick()
        idleUntil { contacts.isFinishing }
        // The contact list's result is handed to the form, so the chosen number becomes the
        // beneficiary.
        shadowOf(form).receiveResult(started.intent, shadowOf(contacts).resultCode, shadowOf(contacts).resultIntent)

        form.findViewById<AmountTransferEditTextLayout>(R.id.transferAmountLayout).transferAmountEditText.setText(amount)
        form.findViewById<View>(R.id.buttonValidateTransferPaylib).performClick()
        // The summary is built from the intent that the validate button started for a result.
        val summary = Robolectric.buildActivity(TransferSummaryActivity::class.java, shadowOf(form).nextStartedActivityForResult.intent).setup().get()
        summary.binding.e.performClick()
        return summary
    }

    @Test
    fun paylibTransferToAContactCreditsTheAccountHeSubscribed() {
        val summary = paylibTransfer("0698765432", "25")
        idleUntil { summary.binding.m.resultActionButton.visibility == View.VISIBLE }
        assertEquals(245067L - 2500L, server.balance("04123456789"))
        // The chosen number is linked on the server to account 07654321098, which goes from 87412
        // to 89912 cents.
        assertEquals(87412L + 2500L, server.balance("07654321098"))
    }

    @Test
    fun paylibTransferToANumberNotSubscribedIsRefused() {
        val summary = paylibTransfer("0611111111", "25")
        // The server refuses this number, and the summary shows its "Beneficiaire inconnu"
        // message.
        idleUntil(state = { texts(summary.window.decorView) }) { texts(summary.window.decorView).any { "Beneficiaire inconnu" in it } }
        // Nothing is debited: the balance stays at 245067 cents.
        assertEquals(245067L, server.balance("04123456789"))
    }
}
