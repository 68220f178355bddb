/*
 * Drives the screen for creating a WERO transfer, with the presenter resolved from Koin and the
 * shared screen flow inherited from TransferCreationBaseActivity. The base class works through the
 * amount field, scroll view and validate button, which the lazy overrides point into the single
 * view binding. After the screen is created, the presenter is initialized and calls back into the
 * View methods to fill labels, accounts and amount, show errors and the loader, and navigate.
 * initializeUiWithTransfer attaches every listener and the amount bounds. Picking the credit
 * account asks for the contacts permission, and the result sends the user either to the presenter
 * or to manual selection.
 */
package fr.lantabex.pulsar.transfer.ui.epitransfercreation

import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ScrollView
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.ui.utils.formatter.PhoneNumberFormatter
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferEpiCreationBinding
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseActivity
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseContract
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.widget.AccountButton
import fr.lantabex.pulsar.transfer.ui.widget.edittext.AmountTransferEditTextLayout
import fr.lantabex.pulsar.ui.utils.getDrawableCompat
import fr.lantabex.pulsar.ui.utils.resolveColorAttribute
import fr.lantabex.pulsar.sdk.utils.extension.android.setOnDebouncedClickListener
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.get

class EpiTransferCreationActivity : TransferCreationBaseActivity<TransferCreationBaseContract.View, TransferCreationBaseContract.Presenter<TransferCreationBaseContract.View>>(), TransferCreationBaseContract.View {
    /**
     * Starts false and is set to true by the text watcher on the first change to the amount field.
     * Nothing in this class sets it back to false.
     */
    private var amountEdited = false

    /**
     * The binding is inflated on first access, which is binding.root in setupContentView.
     * LazyThreadSafetyMode.NONE skips locking, so it must only be read from the UI thread.
     */
    private val binding: TransferEpiCreationBinding by lazy(LazyThreadSafetyMode.NONE) {
        TransferEpiCreationBinding.inflate(layoutInflater)
    }

    /**
     * Each override is lazy, so it resolves only when the base class first reads it, by which time
     * the binding exists. All three point into the same binding.
     */
    override val transferAmountEditTextLayout: AmountTransferEditTextLayout by lazy { binding.layoutTransferEpi.transferAmountLayout }
    override val transferContentReadyLayout: ScrollView by lazy { binding.transferEpiScrollView }
    override val buttonValidate: MaterialButton by lazy { binding.layoutTransferEpi.buttonValidateTransferEpi }
    /**
     * Resolved from Koin as the concrete EpiTransferCreationPresenter but exposed as the base
     * contract type. The SYNCHRONIZED lazy ensures only one instance is fetched.
     */
    override val presenter: TransferCreationBaseContract.Presenter<TransferCreationBaseContract.View> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<EpiTransferCreationPresenter>()
    }

    override fun setupContentView(savedInstanceState: Bundle?) {
        val rootView = binding.root
        // The root view must be set as content before setupToolbar runs, or there is no view
        // hierarchy to attach the toolbar to.
        setContentView(rootView)
        setupToolbar(true)
    }

    override fun onCreateScreen(savedInstanceState: Bundle?) {
        super.onCreateScreen(savedInstanceState)
        // Passes true only when there is no saved state, so the presenter can tell a first launch
        // from a recreation such as a rotation.
        presenter.initialize(savedInstanceState == null)
    }

    override fun setDebitLabel(label: String) {
        binding.layoutTransferEpi.transferLabelDebit.setValue(label)
    }

    override fun setCreditLabel(label: String) {
        binding.layoutTransferEpi.transferLabelCredit.apply {
            // An empty label shows no value; instead it shows the payee description as an
            // explanation in the explanation color. Any other label is shown and the explanation
            // is hidden.
            if (label.isEmpty()) {
                clearValue()
                setExplanation(getString(R.string.transfer_credit_payee_description))
                setExplanationColor(R.attr.textColorExplanation)
            } else {
                setValue(label)
                hideExplanation()
            }
        }
    }

    override fun setAmountText(amount: String) {
        binding.layoutTransferEpi.transferAmountLayout.transferAmountEditText.setText(amount)
    }

    fun showLoading() {
        binding.transferToasterLoader.show(R.string.transfer_loading)
    }

    override fun hideLoader() {
        binding.transferToasterLoader.hide()
    }

    override fun showEditionIcon() {
        // Both edition methods go through updateEditionState. Active shows the image, enables the
        // button and uses the primary text color; inactive reverses all three and uses the
        // secondary color.
        updateEditionState(isActive = true, textColor = android.R.attr.textColorPrimary)
    }

    override fun hideEditionIcon() {
        updateEditionState(isActive = false, textColor = android.R.attr.textColorSecondary)
    }

    override fun navigateToDebitAccountList() {
        NavigationHelper.startDebitAccountList(this, debitAccountLauncher)
    }

    override fun navigateToHistory() {
        NavigationHelper.startTransferHistory(this, historyLauncher)
    }

    override fun showErrorToast() {
        binding.transferToasterLoader.showError(R.string.transfer_generic_error)
    }

    override fun navigateToSummary() {
        NavigationHelper.startTransferSummary(this, summaryLauncher)
    }

    fun getHistoryMessage(name: String): String = getString(R.string.epi_history_message, name)

    override fun formatAccountTitle(name: String): String = getString(R.string.transfer_account_title, name)

    /**
     * Wires the validate, focus, format and edition listeners, then limits the amount field to the
     * range from zero to the limit. For example, a limit of 500.0 gives bounds of 0.0 to 500.0,
     * with the formatted limit shown as detail text.
     */
    override fun initializeUiWithTransfer(transfer: Transfer, paylibAmountLimit: Amount) {
        binding.layoutTransferEpi.accountCreditListTransferButton.accountDetail.setLabelName(getString(R.string.epi_configuration_title))
        binding.layoutTransferEpi.buttonValidateTransferEpi.setOnDebouncedClickListener { onApproveButtonClick() }
        binding.layoutTransferEpi.transferAmountLayout.transferAmountEditText.setFunctionToBeCalledWhenTextFormatted { onTextFormatted() }
        binding.layoutTransferEpi.transferAmountLayout.transferAmountEditText.setOnFocusChangeListener { _, hasFocus -> onTransferAmountFocusChange(hasFocus) }
        binding.layoutTransferEpi.transferAmountLayout.transferAmountEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(input: Editable?) {
                input.toString()
                // Remembers that the amount has been edited at least once
                if (!amountEdited) {
                    // This only runs while the flag is false, so negating it always sets it to
                    // true.
                    amountEdited = !amountEdited
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.layoutTransferEpi.transferAmountLayout.transferAmountEditText.background = getDrawableCompat(R.drawable.transfer_amount_background)
        binding.layoutTransferEpi.transferAmountLayout.setAmountDetailText(getString(R.string.epi_amount_limit_detail, paylibAmountLimit.formatted()))
        binding.layoutTransferEpi.transferAmountLayout.setAmountBounds(0.0, paylibAmountLimit.amount)
        binding.layoutTransferEpi.accountCreditListTransferButton.setOnClickListener { onAccountCreditListClicked() }
        // The transfer's amount is passed to the presenter as its toString form, not as an Amount.
        presenter.initAmount(transfer.amount.amount.toString())
        binding.layoutTransferEpi.transferEditionButton.setOnClickListener { presenter.onEditionClicked() }

    }

    override fun showAmountError(message: String) {
        // Sets the message on the amount layout, then moves focus to the field so the user can
        // correct it.
        binding.layoutTransferEpi.transferAmountLayout.setTransferAmountError(message)
        binding.layoutTransferEpi.transferAmountLayout.transferAmountEditText.requestFocus()
        binding.transferEpiScrollView.smoothScrollTo(binding.layoutTransferEpi.transferAmountLayout.transferAmountEditText.x.toInt(), 0)
    }

    override fun setDebitAccount(account: TransferAccount) {
        bindDebitAccount(binding.layoutTransferEpi.accountDebitListTransferButton, account, false)
    }

    override fun setCreditAccount(account: TransferAccount) {
        binding.layoutTransferEpi.accountCreditListTransferButton.apply {
            // The phone number is shortened by PhoneNumberFormatter before being shown as the
            // account id.
            accountDetail.setId(PhoneNumberFormatter.formatShortNumber(account.phoneNumber))
            accountDetail.setUserName(account.ownerName)
            contentDescription = getString(R.string.epi_credit_account_content_description, userName, accountId)
        }
        // Called after the id, name and content description are set on the button.
        binding.layoutTransferEpi.accountCreditListTransferButton.initialize()
    }

    override fun showDebitAccountError(message: String) {
        showAccountError(message, binding.layoutTransferEpi.accountDebitListTransferButton)
    }

    override fun showCreditAccountError(message: String) {
        showAccountError(message, binding.layoutTransferEpi.accountCreditListTransferButton)
    }

    override fun navigateToDebitAccountSelection() {
        NavigationHelper.startDebitAccountSelection(this, debitAccountLauncher)
    }

    override fun navigateToCreditAccountSelection() {
        NavigationHelper.startCreditAccountList(this, creditAccountLauncher)
    }

    override fun clearErrors() {
        // Passing null clears the error on both account buttons and on the amount field.
        binding.layoutTransferEpi.accountDebitListTransferButton.setError(null)
        binding.layoutTransferEpi.accountCreditListTransferButton.setError(null)
        binding.layoutTransferEpi.transferAmountLayout.setTransferAmountError(null)
    }

    private fun showAccountError(message: String, accountButton: AccountButton) {
        accountButton.setError(message)
        // Scrolls to the button's x and y position so the error is visible.
        binding.transferEpiScrollView.smoothScrollTo(accountButton.x.toInt(), accountButton.y.toInt())
    }

    private fun updateEditionState(isActive: Boolean, textColor: Int) {
        binding.layoutTransferEpi.transferEditionImage.isVisible = isActive
        binding.layoutTransferEpi.transferEditionButton.isEnabled = isActive
        // textColor is a theme attribute, not a color, so it is resolved against this activity's
        // theme first.
        binding.layoutTransferEpi.transferEditionText.setTextColor(resolveColorAttribute(this, textColor))
    }

    private fun onAccountCreditListClicked() {
        hideKeyboard()
        // Hides the keyboard and formats the typed amount before leaving for contact or account
        // selection.
        binding.layoutTransferEpi.transferAmountLayout.transferAmountEditText.formatAmount()
        withPermissions(Manifest.permission.READ_CONTACTS) {
            rationale(
                R.string.contacts_permission_title,
                R.string.contacts_permission_message,
                false
            )
            // If the permission is granted, the presenter continues the contacts flow. If it is
            // denied, the manual credit account list opens instead.
            onGranted { presenter.onContactsPermissionGranted() }
            onDenied { navigateToCreditAccountSelection() }
        }
    }

    fun onEmpty() {}

    override fun showTransferLabels() {
        // Both labels are made visible together.
        binding.layoutTransferEpi.transferLabelDebit.visibility = View.VISIBLE
        binding.layoutTransferEpi.transferLabelCredit.visibility = View.VISIBLE
    }
}
