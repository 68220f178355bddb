/*
 * Turns the form rows that the presenter pushes into a list of per-row adapters, and forwards
 * every edit and the connect click back to the presenter. Loading, errors and results are then
 * shown through one progress bar and one message view. A successful connection hands off to the
 * account choice screen.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication.adapters.AggregationChoiceAdapter
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication.adapters.AggregationDateAdapter
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication.adapters.AggregationTextAdapter
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.choices.AggregationAccountsSelectionActivity
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.model.AggregationFieldRow
import fr.lantabex.pulsar.accounts.ui.controller.AccountIntentHelper
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.finishWithResult
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar

import org.koin.android.ext.android.inject

/**
 * The sign-in form of the bank to add: the fields that the server asks for, then the connect
 * button; a done sign-in goes on to the choice of the bank's accounts.
 */
class AggregationBankAuthentificationActivity : MvpActivity<AggregationBankAuthenticationContract.View, AggregationBankAuthenticationContract.Presenter>(), AggregationBankAuthenticationContract.View {

    override val layoutId: Int? = R.layout.aggregation_bank_authenticate_activity

    override val presenter: AggregationBankAuthenticationContract.Presenter by inject()

    /**
     * Typed `Any` because it holds the per-row adapters built in displayAuthenticationScreen. Its
     * items are replaced, not appended, on each call.
     */
    private val fieldsAdapter = GenericRecyclerViewAdapter<Any>()
    /**
     * These views are looked up at first use, which must come after the layout is set.
     */
    private val loader by lazy { findViewById<ContentLoadingProgressBar>(R.id.aggregation_loader) }
    private val message by lazy { findViewById<TextView>(R.id.aggregation_message) }
    private val connect by lazy { findViewById<View>(R.id.aggregation_connect) }

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(true, true)
        setTitle(R.string.aggregation_entry_point_add_bank)
        findViewById<RecyclerView>(R.id.aggregation_fields).apply {
            layoutManager = LinearLayoutManager(this@AggregationBankAuthentificationActivity)
            adapter = fieldsAdapter
        }
        connect.setOnClickListener { presenter.onValidate() }

        // The bank id the launching intent carries names the bank whose fields are asked for; without
        // one, the form first asks for the bank.
        presenter.editBank(AccountIntentHelper.getBankId(intent), "", null)
    }

    override fun displayAuthenticationScreen(fields: List<FieldRow>, isNewForm: Boolean) {
        // Each row kind gets its own adapter: text, date (which needs the fragment manager for its
        // picker) or choice.
        fieldsAdapter.setItems(fields.map { row ->
            when (row) {
                is AggregationFieldRow.Text -> AggregationTextAdapter(row, presenter::onFieldChanged)
                is AggregationFieldRow.Date -> AggregationDateAdapter(row, supportFragmentManager, presenter::onDateChanged)
                is AggregationFieldRow.Choice -> AggregationChoiceAdapter(row) { field, value, name ->
                    presenter.onBankSelected(name, null)
                    // A choice first reports the chosen name as the bank, then records the field
                    // value, in that order.
                    presenter.onFieldChanged(field, value)
                }
            }
        })
    }

    /**
     * The message view and the connect button swap places here. Nothing else shown here hides the
     * message again.
     */
    override fun showBankFields() {
        message.visibility = View.GONE
        connect.visibility = View.VISIBLE
    }

    override fun showLoaderDialog() = loader.start()

    override fun hideLoader() = loader.hideImmediately()

    /**
     * All three messages share the single message view, so each one replaces the text shown
     * before.
     */
    override fun showSuccessToast() = showMessage(getString(R.string.aggregation_connected))

    override fun showGenericError() = showMessage(getString(R.string.aggregation_generic_error))

    override fun showNoConnection() = showMessage(getString(R.string.aggregation_no_connection))

    /**
     * The loader is only hidden when the caller asks for it. The URL is then opened by any app
     * that handles ACTION_VIEW.
     */
    override fun openAuthenticationPage(url: String, hideLoader: Boolean) {
        if (hideLoader) hideLoader()
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * The toaster text comes first, then one label per row, joined by newlines: "Done" with rows
     * "A" and "B" gives "Done\nA\nB". With no rows, only the toaster text shows.
     */
    override fun showResultToaster(toasterMessage: StringFactory, displayedRows: List<ResultRow>) =
        showMessage((listOf(toasterMessage.interpret(this)) + displayedRows.map { it.label }).joinToString("\n"))

    /**
     * The success flag decides whether the caller gets an OK result.
     */
    override fun close(success: Boolean) = finishWithResult(isResultOK = success)

    /** The connection is made: its accounts are chosen next, and their screen's result is this one's. */
    override fun selectRealmUser(realmUserId: Int) {
        // FLAG_ACTIVITY_FORWARD_RESULT passes the next screen's result straight to whoever started
        // this one.
        startActivity(
            Intent(this, AggregationAccountsSelectionActivity::class.java)
                .putExtra(AggregationAccountsSelectionActivity.EXTRA_AGGREGATION_BANK_REALM_USER_ID, realmUserId)
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        )
        // Finishing right away takes this form off the back stack, so back does not return to it.
        finish()
    }

    /**
     * Same hand-off as selectRealmUser.
     */
    override fun showRealmUser(realmUserId: Int) = selectRealmUser(realmUserId)

    /**
     * The message stays visible until showBankFields hides it.
     */
    private fun showMessage(text: CharSequence) {
        message.text = text
        message.visibility = View.VISIBLE
    }
}
