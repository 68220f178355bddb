/*
 * Screen for entering a person-to-person transfer: it binds the amount, debit account and credit
 * contact views and forwards user actions to the injected presenter, which calls back through the
 * View methods to fill labels, accounts and errors or to navigate. onCreateScreen starts the
 * presenter after the base activity's setup, and initializeUiWithTransfer wires every listener and
 * the amount bounds once the presenter has a transfer. Navigation goes through NavigationHelper
 * with launchers from the base class, and choosing the credit account first asks for the contacts
 * permission.
 */
package fr.lantabex.pulsar.transfer.ui.ptoptransfercreation

import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ScrollView
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.sdk.utils.extension.android.hideSoftKeyboard
import fr.lantabex.pulsar.ui.utils.formatter.PhoneNumberFormatter
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferPtopCreationBinding
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseActivity
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseContract
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.widget.AccountButton
import fr.lantabex.pulsar.transfer.ui.widget.edittext.AmountTransferEditTextLayout
import fr.lantabex.pulsar.ui.utils.getColorFromAttr
import fr.lantabex.pulsar.ui.utils.getDrawableFromRes
import fr.lantabex.pulsar.sdk.utils.extension.android.setOnDebouncedClickListener
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import org.koin.android.ext.android.inject

/**
 * P2P transfer creation view
 */
class TransferPtoPCreationActivity : TransferCreationBaseActivity<TransferCreationBaseContract.View, TransferCreationBaseContract.Presenter<TransferCreationBaseContract.View>>(), TransferCreationBaseContract.View {

    private val binding: TransferPtopCreationBinding by viewBinding()
    /**
     * Lazy, so each view is looked up on first use by the base class rather than at construction.
     */
    override val transferAmountEditTextLayout: AmountTransferEditTextLayout by lazy { binding.transferCreationLayout.transferAmountLayout }
    override val transferContentReadyLayout: ScrollView by lazy { binding.transferPtoPScrollView }
    override val buttonValidate: MaterialButton by lazy { binding.transferCreationLayout.buttonValidateTransferPaylib }

    /**
     * Becomes true on the first change to the amount text and is never reset here.
     */
    private var isAmountEdited: Boolean = false

    override val presenter: TransferCreationBaseContract.Presenter<TransferCreationBaseContract.View>
            by inject()

    override fun onCreateScreen(savedInstanceState: Bundle?) {
        super.onCreateScreen(savedInstanceState)
        activityResultLauncher
        // A null bundle means a fresh start rather than a restore after recreation, and the
        // presenter is told which.
        val isNewInstance = savedInstanceState == null
        presenter.initialize(isNewInstance)
    }

    /**
     * Keeps the edition icon's visibility and the validate button's enabled state in step, tinting
     * its text from a theme attribute: primary when active, secondary when not.
     */
    private fun setEditionIconState(isActive: Boolean, textColor: Int) {
        binding.transferCreationLayout.transferEditionImage.visibility = if (isActive) View.VISIBLE else View.GONE
        binding.transferCreationLayout.transferCreationValidateButton.isEnabled = isActive
        binding.transferCreationLayout.transferCreationValidateButtonText.setTextColor(
            getColorFromAttr(
                this,
                textColor
            )
        )
    }

    private fun showAccountError(message: String, accountButton: AccountButton) {
        accountButton.setError(message)
        // Scrolls so the button's position comes into view.
        transferContentReadyLayout.smoothScrollTo(accountButton.x.toInt(), accountButton.y.toInt())
    }

    /**
     * Passing null clears each error, on both account buttons and the amount field.
     */
    override fun clearErrors() {
        binding.transferCreationLayout.accountDebitListTransferButton.setError(null)
        binding.transferCreationLayout.accountCreditListTransferButton.setError(null)
        binding.transferCreationLayout.transferAmountLayout.setTransferAmountError(null)
    }

    override fun navigateToSummary() {
        NavigationHelper.startTransferSummary(this, summaryLauncher)
    }

    override fun initializeUiWithTransfer(transfer: Transfer, amountLimit: Amount) {

        // Validate button click
        buttonValidate.setOnDebouncedClickListener {
            onApproveButtonClick()
        }

        binding.transferCreationLayout.transferAmountLayout.transferAmountEditText.setFunctionToBeCalledWhenTextFormatted {
            onTextFormatted()
        }

        binding.transferCreationLayout.transferAmountLayout.transferAmountEditText.setOnFocusChangeListener { _, hasFocus ->
            onTransferAmountFocusChange(hasFocus)
        }

        binding.transferCreationLayout.transferAmountLayout.transferAmountEditText.let {

            // Only flips isAmountEdited from false to true; later changes leave it true.
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(input: Editable?) {
                    input.toString().run {
                        if (!isAmountEdited)
                            isAmountEdited = !isAmountEdited
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            })
            it.background = getDrawableFromRes(this, R.drawable.transfer_amount_background)
        }
        val amountLayout = binding.transferCreationLayout.transferAmountLayout
        // The detail text shows the formatted limit, and bounds run from 0.0 to its numeric
        // amount, e.g. a limit of 500 accepts 0.0 to 500.0.
        val amountDetail = getString(R.string.transfer_amount_limit_detail, amountLimit.formatted())
        amountLayout.setAmountDetailText(amountDetail)
        amountLayout.setAmountBounds(0.0, amountLimit.amount)
        // Debit taps use a plain click listener, unlike the validate button.
        binding.transferCreationLayout.accountDebitListTransferButton.setOnClickListener {
            openDebitAccountList()
        }

        binding.transferCreationLayout.accountCreditListTransferButton.setOnClickListener {
            onAccountCreditListClicked()
        }

        // Sent after every amount listener above is attached, so any text set back into the field
        // passes through them.
        presenter.initAmount(transfer.amount.amount.toString())
        binding.transferCreationLayout.transferCreationValidateButton.setOnClickListener {
            // The button's enabled state comes from showEditionIcon and hideEditionIcon; taps go
            // to the presenter.
            presenter.onEditionClicked()
        }
    }

    /**
     * Both debit navigations share debitAccountLauncher, so either screen's result returns to the
     * same handler.
     */
    override fun navigateToDebitAccountSelection() {
        NavigationHelper.startDebitAccountSelection(
            this,
            debitAccountLauncher
        )
    }

    override fun hideEditionIcon() {
        setEditionIconState(false, android.R.attr.textColorSecondary)
    }

    override fun formatAccountTitle(name: String): String = getString(R.string.transfer_account_title, name)

    override fun showTransferLabels() {
        binding.transferCreationLayout.transferLabelDebit.visibility = View.VISIBLE
        binding.transferCreationLayout.transferLabelCredit.visibility = View.VISIBLE
    }

    override fun navigateToCreditAccountSelection() {
        NavigationHelper.startCreditAccountSelection(
            this,
            creditAccountLauncher
        )
    }

    override fun showCreditAccountError(message: String) {
        showAccountError(message, binding.transferCreationLayout.accountCreditListTransferButton)
    }

    override fun setAmountText(amount: String) {
        // Setting text this way also fires the watcher added in initializeUiWithTransfer, so it
        // marks the amount as edited too.
        binding.transferCreationLayout.transferAmountLayout.transferAmountEditText.let {
            it.setText(amount)
        }
    }

    override fun setDebitLabel(label: String) = binding.transferCreationLayout.transferLabelDebit.setValue(label)

    override fun showErrorToast() {
        binding.transferToasterLoader.showError(R.string.transfer_generic_error)
    }

    override fun showAmountError(message: String) {
        binding.transferCreationLayout.transferAmountLayout.setTransferAmountError(message)
        binding.transferCreationLayout.transferAmountLayout.transferAmountEditText.requestFocus()
        // Scrolls vertically to 0, the top of the scroll view, keeping the field's x offset.
        transferContentReadyLayout.smoothScrollTo(binding.transferCreationLayout.transferAmountLayout.transferAmountEditText.x.toInt(), 0)
    }

    override fun hideLoader() {
        binding.transferToasterLoader.hide()
    }

    override fun navigateToDebitAccountList() {
        NavigationHelper.startDebitAccountList(
            this,
            debitAccountLauncher
        )
    }

    override fun navigateToHistory() {
        NavigationHelper.startTransferHistory(
            this,
            historyLauncher
        )
    }

    override fun setCreditLabel(label: String) {
        with(binding.transferCreationLayout.transferLabelCredit) {
            // An empty label clears the value and shows the explanation in its own color; any
            // other label replaces the value and hides the explanation.
            if (label.isEmpty()) {
                clearValue()
                setExplanation(getString(R.string.transfer_credit_label_explanation))
                setExplanationColor(R.attr.transferExplanationColor)
            } else {
                setValue(label)
                hideExplanation()
            }
        }
    }

    override fun setupContentView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        tagManager.trackPage("virements_application_Pageload_virement-1-saisiepaylib")
        setupToolbar(true)

    }

    override fun showEditionIcon() {
        setEditionIconState(true, android.R.attr.textColorPrimary)
    }

    private fun onAccountCreditListClicked() {
        tagManager.trackPage("virements_application_Pageload_popupaccescontacts")
        // As in openDebitAccountList, the keyboard is hidden and the amount reformatted before
        // leaving the field.
        hideSoftKeyboard()
        binding.transferCreationLayout.transferAmountLayout.transferAmountEditText.formatAmount()
        // Reading contacts needs READ_CONTACTS; the rationale strings explain the request, and the
        // presenter is told whether it was granted or denied.
        withPermissions(arrayOf(Manifest.permission.READ_CONTACTS)) {
            rationale(R.string.transfer_contacts_permission_title, R.string.transfer_contacts_permission_message, false)
            onGranted { presenter.onContactsPermissionGranted() }
            onDenied { presenter.onContactsPermissionDenied() }
        }
    }

    override fun showDebitAccountError(message: String) {
        showAccountError(message, binding.transferCreationLayout.accountDebitListTransferButton)
    }

    private fun openDebitAccountList() {
        hideSoftKeyboard()
        binding.transferCreationLayout.transferAmountLayout.transferAmountEditText.formatAmount()
        presenter.onDebitAccountListClicked()
    }

    override fun setDebitAccount(account: TransferAccount) {
        bindDebitAccount(
            binding.transferCreationLayout.accountDebitListTransferButton,
            account,
            false
        )
    }

    override fun setCreditAccount(account: TransferAccount) {
        // Fills the contact button with the short-formatted phone number and owner name, then
        // builds its accessibility description from userName and accountId, read after those two
        // setters run.
        with(binding.transferCreationLayout.accountCreditListTransferButton) {
            accountDetail.setId(PhoneNumberFormatter.formatShortNumber(account.phoneNumber))
            accountDetail.setUserName(account.ownerName)
            contentDescription = getString(R.string.transfer_credit_account_content_description, userName, accountId)
        }
        // Called only once the detail fields and description are set.
        binding.transferCreationLayout.accountCreditListTransferButton.initialize()
    }
}
