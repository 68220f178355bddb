/*
 * Shows the debit accounts in a single RecyclerView and ends as soon as one is tapped. The tap
 * asks the presenter to set the debtor, then returns the id as RESULT_OK and finishes. Loading,
 * empty and error states share one loader and one message view.
 */
package fr.lantabex.pulsar.transfer.ui.accountdebitlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.uicommon.AccountDebtorListUIModel
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar
import org.koin.android.ext.android.inject

/** The list of the accounts to debit; the account tapped goes back to the transfer form. */
class TransferAccountDebitListActivity :
    MvpActivity<TransferAccountDebitListContract.View, TransferAccountDebitListContract.Presenter>(),
    TransferAccountDebitListContract.View {

    override val presenter: TransferAccountDebitListContract.Presenter by inject()
    override val layoutId = R.layout.transfer_account_debit_list

    private val list get() = findViewById<RecyclerView>(R.id.transferAccountList)
    private val loader get() = findViewById<ContentLoadingProgressBar>(R.id.transferAccountListLoader)
    private val message get() = findViewById<TextView>(R.id.transferAccountListMessage)

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(true)
        list.layoutManager = LinearLayoutManager(this)
    }

    override fun showAccounts(accountList: List<AccountDebtorListUIModel>, accountCreditorId: String) {
        // A new adapter replaces the old one on each call. It gets the rows and the id of the
        // account already chosen to credit.
        list.adapter = DebitAccountListAdapter(this, accountList, ::onAccountClicked, accountCreditorId)
    }

    private fun onAccountClicked(accountId: String) {
        presenter.selectAccount(accountId)
        // The id also goes back to the form under ACCOUNT_ID, so the form can react to the choice.
        setResult(Activity.RESULT_OK, Intent().putExtra(TransferIntentHelper.ACCOUNT_ID, accountId))
        finish()
    }

    override fun showLoading() = loader.show()

    override fun hideLoading() = loader.hide()

    override fun showEmptyState() = showMessage(R.string.transfer_account_list_empty)

    override fun showErrorState() = showMessage(R.string.transfer_creation_error_message)

    override fun displayTransferTechnicalError(error: Throwable?) = showErrorState()

    /**
     * Nothing here hides the message: each state only sets its text and shows it.
     */
    private fun showMessage(text: Int) {
        message.setText(text)
        message.isVisible = true
    }
}
