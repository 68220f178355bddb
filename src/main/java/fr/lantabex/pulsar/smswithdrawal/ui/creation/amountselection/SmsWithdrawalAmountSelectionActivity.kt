/*
 * Amount-selection screen, connected to its presenter through the MVP contract. initView reads the
 * withdrawal init data and the selected account from the intent, asks the presenter to load
 * settings, and passes it the minimum, the threshold and the account's maximum. The presenter
 * answers with showAmounts, which stores the allowed amounts and their formatted labels. Tapping
 * the icon, the amount text or the toggle calls updateAmountsDisplay, and the presenter may answer
 * by opening the selection dialog. The picked amount, together with the account number, is what
 * the continue button submits.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.creation.amountselection

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import fr.lantabex.pulsar.sdkred.configuration.makeShortToast
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalAmountSelectionActivityBinding
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalQuestion
import fr.lantabex.pulsar.smswithdrawal.domain.utils.formatAmount
import fr.lantabex.pulsar.smswithdrawal.ui.controller.SmsWithdrawalIntentHelper
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openOverview
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openSummary
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.bindDockToScroll
import fr.lantabex.pulsar.ui.utils.createSelectionModalDialog
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog

import kotlin.LazyThreadSafetyMode
import kotlin.ranges.IntProgression

import org.koin.android.ext.android.inject

class SmsWithdrawalAmountSelectionActivity :
    MvpActivityRed<SmsWithdrawalAmountSelectionContract.View, SmsWithdrawalAmountSelectionContract.Presenter>(),
    SmsWithdrawalAmountSelectionContract.View {

    override val presenter: SmsWithdrawalAmountSelectionContract.Presenter by inject()
    private val binding by lazy(LazyThreadSafetyMode.NONE) { SmsWithdrawalAmountSelectionActivityBinding.inflate(layoutInflater) }
    override val menuId: Int? = R.menu.sms_withdrawal_menu

    /**
     * Starts at 0 and changes only when a dialog item is picked, so pressing continue before
     * picking submits an amount of 0.
     */
    private var selectedAmount: Int = 0

    /**
     * lateinit: any amount tap or dialog pick before showAmounts has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var amountsRange: IntProgression

    /**
     * Index-aligned with amountsRange: the label at position i describes
     * amountsRange.elementAt(i).
     */
    private lateinit var amountsDialogLabels: List<String>

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true)
        bindDockToScroll(binding.dock, binding.scrollView)

        presenter.loadSettings()

        val init = with(SmsWithdrawalIntentHelper) { intent.getWithdrawalInit() }
        val account = with(SmsWithdrawalIntentHelper) { intent.getSelectedAccount() }
        // The three bounds come from two sources: the minimum and the threshold from the init
        // data, the maximum from the chosen account.
        presenter.initAmounts(init.withdrawalMinAmount, init.amountThreshold, account.withdrawalMaxAmount)
        binding.continueButton.setOnClickListener {
            presenter.submitQuestion(SmsWithdrawalQuestion(account.accountNumber, selectedAmount))
        }

        // An empty progression, for example 40 downTo 60, gives false here, which tells the
        // presenter there are no amounts to show.
        bindClickListeners {
            presenter.updateAmountsDisplay(!amountsRange.isEmpty())
        }
    }

    private fun bindClickListeners(onAmountClickListener: View.OnClickListener) {
        binding.icon.setOnClickListener(onAmountClickListener)
        binding.amountLayout.container.run {
            binding.amountLayout.amountText.setOnClickListener(onAmountClickListener)
            binding.amountLayout.toggle.setOnClickListener(onAmountClickListener)
        }
    }

    private fun displayAmount(amount: Int) {
        // Shown without cents, using the same formatter as the dialog labels.
        binding.amountLayout.amountText.text = amount.formatAmount(this, displayCents = false)
    }

    override fun showError() {
        val message = getString(R.string.sms_withdrawal_amount_error)
        makeShortToast(message)
    }

    override fun showUnauthorizedDialog() {
        val titleRes = R.string.sms_withdrawal_unauthorized_title
        val messageRes = R.string.sms_withdrawal_unauthorized_message
        val buttonLabelRes = getString(R.string.sms_withdrawal_dialog_button)
        val dialog = createSimpleModalDialog(
            this,
            titleRes,
            messageRes,
            buttons = DialogButtons.Single(buttonLabelRes) { finish() }
        )
        dialog.show()
    }

    override fun showLoader() {
        binding.progressBar.showLoading(getString(R.string.sms_withdrawal_loading))
    }

    override fun hideLoader() {
        binding.progressBar.hideLoading()
    }

    override fun showAmounts(amountsRange: IntProgression) {
        this.amountsRange = amountsRange
        // Mapping follows the progression's order, so positions line up: 20..100 step 20 gives
        // five labels, and position 2 is 60.
        amountsDialogLabels = amountsRange.map {
            it.formatAmount(this, false, true)
        }
    }

    override fun showAmountSelectionDialog() {
        val titleRes = R.string.sms_withdrawal_amount_selection_title
        val dialog = createSelectionModalDialog(
            this,
            title = titleRes,
            items = amountsDialogLabels,
            onItemClickListener = { position ->
                selectedAmount = amountsRange.elementAt(position)
                displayAmount(selectedAmount)
            }
        )
        dialog.show()
    }

    override fun navigateToSmsConfirmation(phoneNumber: String, smsWithdrawalQuestion: SmsWithdrawalQuestion) {
        // The account is read again from the intent here rather than kept from initView.
        openSummary(with(SmsWithdrawalIntentHelper) { intent.getSelectedAccount() }, phoneNumber, smsWithdrawalQuestion)
    }

    /**
     * Only the overview menu item is consumed here, opening the overview with true; every other
     * item goes to the base activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.sms_withdrawal_menu_overview) {
            openOverview(true)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
}
