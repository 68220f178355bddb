/*
 * Runs the transfer creation screen and delegates its logic to an injected presenter, which calls
 * back through the View contract to show accounts, labels, amounts, errors and navigation. On
 * creation the activity initializes the presenter and shows a loader until the presenter calls
 * hideLoader. Static texts are set once in setupContentView. Click and focus listeners are
 * attached only when initializeUiWithTransfer arrives, and each navigation uses an activity-result
 * launcher from the base class.
 */
package fr.lantabex.pulsar.transfer.ui.wero.sendmoney.transfercreation

import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.sdk.utils.extension.android.hideSoftKeyboard
import fr.lantabex.pulsar.sdk.utils.extension.android.launchActivityForResult
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferCreationBinding
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseActivity
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseContract
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailActivity
import fr.lantabex.pulsar.transfer.ui.summary.TransferSummaryActivity
import fr.lantabex.pulsar.transfer.ui.accountdebitlist.TransferAccountDebitListActivity
import fr.lantabex.pulsar.transfer.ui.widget.AccountButton
import fr.lantabex.pulsar.transfer.ui.widget.edittext.AmountTransferEditTextLayout
import fr.lantabex.pulsar.ui.utils.getColorFromAttr
import org.koin.android.ext.android.inject
import kotlin.LazyThreadSafetyMode

class WeroTransferCreationActivity: TransferCreationBaseActivity<TransferCreationBaseContract.View, TransferCreationBaseContract.Presenter<TransferCreationBaseContract.View>>(), TransferCreationBaseContract.View {

    // Properties
    private val binding: TransferCreationBinding by lazy(LazyThreadSafetyMode.NONE) {
        // Inflated on the first access to binding from any member. LazyThreadSafetyMode.NONE skips
        // locking, so binding must only be touched from the main thread.
        TransferCreationBinding.inflate(layoutInflater)
    }
    /**
     * Koin resolves the presenter lazily on first use, so initialize in onCreateScreen is the
     * first call that creates it.
     */
    override val presenter by inject<TransferCreationBaseContract.Presenter<TransferCreationBaseContract.View>>()

    /**
     * These overrides give the base class its views through the same lazy binding, so reading them
     * also triggers inflation.
     */
    override val buttonValidate: MaterialButton by lazy { binding.content.buttonValidateTransferSpecifications }
    override val transferAmountEditTextLayout: AmountTransferEditTextLayout by lazy { binding.content.transferAmountLayout }
    override val transferContentReadyLayout: ScrollView by lazy { binding.transferContentReady }

    //region LIFECYCLE

    override fun onCreateScreen(savedInstanceState: Bundle?) {
        super.onCreateScreen(savedInstanceState)
        // True only on a fresh launch. After a recreation with saved state, the presenter receives
        // false.
        val isNewState = savedInstanceState == null
        presenter.initialize(isNewState)
        // The loader is shown after initialize, and stays up until the presenter calls hideLoader.
        showLoader()
    }

    //endregion

    //region BaseActivity

    override fun setupContentView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)
        val content = binding.content
        // The buttons become clickable here, but their click listeners are attached only in
        // initializeUiWithTransfer.
        content.accountCreditListTransferButton.isClickable = true
        content.accountDebitListTransferButton.isClickable = true
        content.transferTitleText.text = getString(R.string.i0)
        content.accountCreditListTransferButton.accountDetail.setLabelName(getString(R.string.W4))
        content.transferOptionsText.text = getString(R.string.X5)
        content.transferEditionImage.isVisible = true
    }

    //endregion

    //region CONTRACT

    override fun initializeUiWithTransfer(transfer: Transfer, amountLimit: Amount) {
        val content = binding.content
        // The listeners are attached only once the presenter supplies a transfer, so taps before
        // the data arrives do nothing.
        content.transferAmountLayout.transferAmountEditText.setFunctionToBeCalledWhenTextFormatted { onTextFormatted() }
        content.transferAmountLayout.transferAmountEditText.setOnFocusChangeListener { _, hasFocus -> onTransferAmountFocusChange(hasFocus) }
        content.accountDebitListTransferButton.setOnClickListener { presenter.onDebitAccountListClicked() }
        content.accountCreditListTransferButton.setOnClickListener { onAccountCreditListClicked() }
        content.transferOptionsLayout.setOnClickListener { presenter.onEditionClicked() }
        buttonValidate.setOnClickListener { onApproveButtonClick() }
        // The starting amount is pushed back to the presenter as text rather than written into the
        // field directly.
        submitTransferAmount(transfer)
    }

    /**
     * Returns an empty string whatever name is passed.
     */
    override fun formatAccountTitle(name: String): String = ""

    override fun clearErrors() {
        val content = binding.content
        // Passing null removes the error on each of the three fields.
        content.accountDebitListTransferButton.setError(null)
        content.accountCreditListTransferButton.setError(null)
        content.transferAmountLayout.setTransferAmountError(null)
    }

    override fun hideEditionIcon() {
        // Disables the options row and recolours its text with a theme attribute. showEditionIcon
        // reverses both, using a different attribute.
        setValidateState(false, R.attr.g)
    }

    override fun showEditionIcon() {
        setValidateState(true, R.attr.h)
    }

    override fun navigateToCreditAccountSelection() {
        NavigationHelper.startCreditAccountList(this, creditAccountLauncher)
    }

    fun navigateToCreditAccountCreation() {
        NavigationHelper.startPtoPNewPayee(this, activityResultLauncher)
    }

    fun showLoader() {
        // Hides the keyboard and the content before showing the loader, so no input stays
        // reachable while loading.
        hideSoftKeyboard()
        binding.transferContentReady.isVisible = false
        binding.transferLoader.showLoading()
    }

    override fun hideLoader() {
        // The content becomes visible only in the callback that runs once the loader has finished
        // hiding.
        binding.transferLoader.hide {
            binding.transferContentReady.isVisible = true
        }
    }

    override fun showDebitAccountError(message: String) {
        // Shares showAccountError with the credit variant, which sets the message and scrolls that
        // button into view.
        showAccountError(message, binding.content.accountDebitListTransferButton)
    }

    override fun showCreditAccountError(message: String) {
        showAccountError(message, binding.content.accountCreditListTransferButton)
    }

    override fun showAmountError(message: String) {
        binding.content.transferAmountLayout.setTransferAmountError(message)
    }

    override fun setCreditLabel(label: String) {
        val labelItem = binding.content.transferLabelItem
        // An empty label shows an explanation text in a themed colour. Any other label sets the
        // value and hides the explanation.
        if (label.isEmpty()) {
            labelItem.setExplanation(getString(R.string.R6))
            labelItem.setExplanationColor(R.attr.c)
        } else {
            labelItem.setValue(label)
            labelItem.hideExplanation()
        }
    }

    override fun setDebitAccount(account: TransferAccount) {
        val debitButton = binding.content.accountDebitListTransferButton
        bindDebitAccount(debitButton, account, true)
        // Runs after bindDebitAccount, so the bank name set here replaces whatever the bind wrote.
        debitButton.accountDetail.setBankName(getString(R.string.b))
    }

    override fun showTransferLabels() {
        val content = binding.content
        // Swaps the separate debit label for the single label item, which receives its title here.
        content.transferLabelDebit.isVisible = false
        val labelItem = content.transferLabelItem
        labelItem.isVisible = true
        labelItem.setTitle(getString(R.string.S6))
    }

    override fun navigateToDebitAccountList() {
        launchActivityForResult(Intent(this, TransferAccountDebitListActivity::class.java), debitAccountLauncher)
    }

    override fun setCreditAccount(account: TransferAccount) {
        val creditButton = binding.content.accountCreditListTransferButton
        bindCreditAccount(creditButton, account, true)
    }

    /**
     * Kept as a no-op. The amount reaches the presenter through updateAmount and the formatting
     * callback.
     */
    fun onAmountChanged(amount: String) { /* Not needed */ }

    fun onLabelChanged(label: String) { /* Not needed */ }

    override fun navigateToSummary() {
        // Clearing focus fires the amount field's focus listener with hasFocus false before the
        // summary screen opens.
        currentFocus?.clearFocus()
        launchActivityForResult(Intent(this, TransferSummaryActivity::class.java), summaryLauncher)
    }

    fun openCreationDetail() {
        currentFocus?.clearFocus()
        launchActivityForResult(Intent(this, TransferCreationDetailActivity::class.java), periodicityLauncher)
    }

    override fun setDebitLabel(label: String) = binding.content.transferLabelDebit.setValue(label)

    override fun setAmountText(amount: String) = binding.content.transferAmountLayout.transferAmountEditText.setText(amount)

    /**
     * Both contract entry points lead to the same debit list launch.
     */
    override fun navigateToDebitAccountSelection() = navigateToDebitAccountList()

    override fun navigateToHistory() = NavigationHelper.startTransferHistory(this, historyLauncher)

    override fun showErrorToast() = binding.transferToasterLoader.showError(R.string.transfer_generic_error)

    //endregion

    private fun setValidateState(isActive: Boolean, textColor: Int) {
        val content = binding.content
        content.transferOptionsLayout.isEnabled = isActive
        content.transferOptionsText.setTextColor(getColorFromAttr(this, textColor))
    }

    private fun showAccountError(message: String, accountButton: AccountButton) {
        accountButton.setError(message)
        // The button's x and y are relative to its parent and are truncated to Int before
        // scrolling the ScrollView.
        binding.transferContentReady.smoothScrollTo(accountButton.x.toInt(), accountButton.y.toInt())
    }

    // The credit account list needs access to the contacts
    private fun onAccountCreditListClicked() {
        currentFocus?.clearFocus()
        // Contacts access is requested each time the credit list is tapped. The presenter is told
        // whether it was granted or denied and decides what to open.
        withPermissions(arrayOf("android.permission.READ_CONTACTS")) {
            rationale(R.string.s3, R.string.r3, false)
            onGranted { presenter.onContactsPermissionGranted() }
            onDenied { presenter.onContactsPermissionDenied() }
        }
    }

    private fun submitTransferAmount(transfer: Transfer) {
        // Sends the toString form of the transfer's amount value, so the presenter parses it the
        // same way as typed text.
        presenter.updateAmount(transfer.amount.amount.toString())
    }
}
