package fr.lantabex.pulsar.transfer.ui.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.controller.TransferIntentHelper
import fr.lantabex.pulsar.transfer.ui.widget.AccountButton
import fr.lantabex.pulsar.transfer.ui.widget.edittext.AmountTransferEditTextLayout

/**
 * What the transfer forms share: the amount field, the account buttons that open the account
 * lists and hand the chosen account to the presenter, and the validation button.
 */
abstract class TransferCreationBaseActivity<V : BaseView<P>, P : TransferCreationBaseContract.Presenter<V>> : MvpActivity<V, P>() {

    abstract val transferAmountEditTextLayout: AmountTransferEditTextLayout
    abstract val transferContentReadyLayout: ScrollView
    abstract val buttonValidate: MaterialButton

    /** The contract the form was opened for, handed on to the next screens. */
    val contractUid: String? get() = TransferIntentHelper.getContractUid(intent)

    val debitAccountLauncher: ActivityResultLauncher<Intent> = accountLauncher { presenter.onDebitAccountSelected(it) }
    val creditAccountLauncher: ActivityResultLauncher<Intent> = accountLauncher { presenter.onCreditAccountSelected(it) }
    val periodicityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onCreationDetailClosed() }

    /** The screens opened from the form whose answer changes nothing in it (the history). */
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    val historyLauncher: ActivityResultLauncher<Intent> get() = activityResultLauncher

    /** The summary: once the transfer is made, the form is done too. */
    val summaryLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

    /** Back from the creation detail, which changed the shared transfer. */
    protected open fun onCreationDetailClosed() = Unit

    private fun accountLauncher(onAccount: (String) -> Unit) =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // A contact list hands no account back: the beneficiary is already on the transfer.
            if (result.resultCode == Activity.RESULT_OK) onAccount(TransferIntentHelper.getAccountId(result.data).orEmpty())
        }

    protected abstract fun setupContentView(savedInstanceState: Bundle?)

    protected open fun onCreateScreen(savedInstanceState: Bundle?) = Unit

    override fun initView(savedInstanceState: Bundle?) {
        setupContentView(savedInstanceState)
        onCreateScreen(savedInstanceState)
    }

    /** Nothing can be validated until the presenter says the form is complete. */
    fun initLoadingState() = setValidateButtonEnabled(false)

    fun setValidateButtonEnabled(enable: Boolean) {
        buttonValidate.isEnabled = enable
    }

    fun onApproveButtonClick() {
        hideKeyboard()
        presenter.updateAmount(transferAmountEditTextLayout.transferAmountEditText.text.toString())
        presenter.onValidateClick()
    }

    /** The amount as formatted in the field goes to the presenter as it is typed. */
    fun onTextFormatted() {
        transferAmountEditTextLayout.setTransferAmountError(null)
        presenter.updateAmount(transferAmountEditTextLayout.transferAmountEditText.text.toString())
    }

    fun onTransferAmountFocusChange(hasFocus: Boolean) {
        if (!hasFocus) presenter.updateAmount(transferAmountEditTextLayout.transferAmountEditText.text.toString())
    }

    /** Brings the form's top, where the fields in error are, into view. */
    fun onFieldError() = transferContentReadyLayout.smoothScrollTo(0, 0)

    fun bindDebitAccount(button: AccountButton, account: TransferAccount, isEditable: Boolean) = button.setAccount(account, isEditable)

    fun bindCreditAccount(button: AccountButton, account: TransferAccount, isEditable: Boolean) = button.setAccount(account, isEditable)
}
