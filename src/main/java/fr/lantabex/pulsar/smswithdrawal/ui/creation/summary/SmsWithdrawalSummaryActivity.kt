/*
 * Shows the summary of a pending SMS withdrawal (account, amount, fee, masked phone number) built
 * from the launching intent, and hands the confirmation flow to an injected presenter. initView
 * starts loadAccountDetails, binds the intent data, and wires the button to confirmQuestion. The
 * presenter then drives the view through callbacks: loader display, opening the agreement or
 * validation screens, and onPhoneNumberReceived, which stores the number and calls back
 * onPhoneNumberSaved. openRecap reads that stored number, so onPhoneNumberReceived must run before
 * it.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.creation.summary

import android.os.Bundle
import android.view.MenuItem
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalSummaryActivityBinding
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalAccount
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalQuestion
import fr.lantabex.pulsar.smswithdrawal.domain.utils.formatAccountCost
import fr.lantabex.pulsar.smswithdrawal.domain.utils.formatAccountLabel
import fr.lantabex.pulsar.smswithdrawal.domain.utils.formatAmount
import fr.lantabex.pulsar.smswithdrawal.domain.utils.maskAccountNumber
import fr.lantabex.pulsar.smswithdrawal.ui.controller.SmsWithdrawalIntentHelper
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openEulaAgreement
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openEulaValidationForCreation
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openOverview
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openReceipt
import fr.lantabex.pulsar.ui.utils.bindDockToScroll
import fr.lantabex.pulsar.ui.utils.getColorFromAttr
import org.koin.android.ext.android.inject

class SmsWithdrawalSummaryActivity : MvpActivityRed<SmsWithdrawalSummaryContract.View, SmsWithdrawalSummaryContract.Presenter>(), SmsWithdrawalSummaryContract.View {

    /**
     * Injected by Koin on first access, which happens in initView.
     */
    override val presenter: SmsWithdrawalSummaryContract.Presenter by inject()

    /**
     * Set from the intent in initView; the button and the navigation callbacks read it, so none of
     * them may run earlier.
     */
    private lateinit var smsWithdrawalQuestion: SmsWithdrawalQuestion

    /**
     * Number returned by the presenter, used only for the receipt; the info box shows the intent's
     * number instead.
     */
    private lateinit var responsePhoneNumber: String

    private val binding by lazy(LazyThreadSafetyMode.NONE) { SmsWithdrawalSummaryActivityBinding.inflate(layoutInflater) }

    /**
     * Menu whose R.id.k item is handled in onOptionsItemSelected.
     */
    override val menuId: Int? = R.menu.b

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(true, true)
        bindDockToScroll(binding.dock, binding.scrollView)

        // The request starts before the summary is bound, and binding does not wait for its
        // result.
        presenter.loadAccountDetails()

        with(SmsWithdrawalIntentHelper) {
            smsWithdrawalQuestion = intent.getWithdrawalQuestion()
            val account = intent.getSelectedAccount()
            bindSummary(account, smsWithdrawalQuestion.withdrawalAmount, intent.getPhoneNumber())
        }
        binding.button.setOnClickListener {
            presenter.confirmQuestion(smsWithdrawalQuestion)
        }
    }

    override fun onPhoneNumberReceived(responsePhoneNumber: String) {
        // Stored before notifying the presenter so that a following openRecap finds it
        // initialised.
        this.responsePhoneNumber = responsePhoneNumber
        presenter.onPhoneNumberSaved()
    }

    private fun bindSummary(account: SmsWithdrawalAccount, amount: Int, phoneNumber: String) {
        showAccount(account)
        showAmount(amount)
        showFee(account)
        showPhoneNumber(phoneNumber)
    }

    private fun showPhoneNumber(phoneNumber: String) {
        binding.infoBox.text =
            String.format(getString(R.string.W), phoneNumber.maskAccountNumber())
    }

    private fun showAmount(amount: Int) {
        // Uses formatAmount's default cents setting, whereas the receipt screen passes
        // displayCents = false.
        binding.firstItemTitleWithValue.setValue(
            amount.formatAmount(
                this
            )
        )
        binding.firstItemTitleWithValue.setTitle(getString(R.string.n))
    }

    private fun showAccount(account: SmsWithdrawalAccount) {
        binding.accountItem.run {
            amountText.text = getString(R.string.b)
            // The badge colour is resolved from the theme attribute against this activity.
            badge.setBackgroundColor(
                getColorFromAttr(
                    this@SmsWithdrawalSummaryActivity,
                    R.attr.a
                )
            )
            detailText.text = account.accountHolder
            subtitleText.text = account.formatAccountLabel(this@SmsWithdrawalSummaryActivity)
        }
    }

    private fun showFee(account: SmsWithdrawalAccount) {
        // The fee is derived from the account alone, not from the withdrawal amount.
        binding.secondItemTitleWithValue.setValue(account.formatAccountCost(activity = this))
        binding.secondItemTitleWithValue.setTitle(getString(R.string.U))
    }

    override fun showLoader() {
        binding.progressBar.showLoading(getString(R.string.h))
    }

    override fun hideLoader() {
        binding.progressBar.hideLoading()
    }

    override fun openConfirmation() {
        // Agreement and validation screens both receive the same question read from the intent.
        openEulaAgreement(smsWithdrawalQuestion)
    }

    override fun openRecap(smsWithdrawalInit: SmsWithdrawalInit) {
        openReceipt(smsWithdrawalInit, responsePhoneNumber)
        // Finishing drops the summary so Back from the receipt does not return to it.
        finish()
    }

    override fun openQuestionDetails() {
        openEulaValidationForCreation(smsWithdrawalQuestion)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.k -> {
            // Returns true to mark the item as handled; other ids fall through to the parent
            // implementation.
            openOverview(true)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
