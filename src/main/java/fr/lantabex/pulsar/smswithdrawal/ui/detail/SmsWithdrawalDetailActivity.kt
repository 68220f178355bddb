/*
 * Displays one SMS withdrawal in four generic items plus an account card. The presenter is
 * injected through Koin, using the withdrawal detail read from the launching intent. The show
 * methods share the items this way: firstItem holds the amount, secondItem the status-specific
 * date, thirdItem the request date and fourthItem the status. showDetail sets fourthItem's title,
 * while showOperationDate sets its value. The binding is inflated lazily, and initView attaches
 * its root as the content view.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.detail

import android.os.Bundle
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalHistoryDetailBinding
import fr.lantabex.pulsar.smswithdrawal.domain.utils.formatAmount
import fr.lantabex.pulsar.smswithdrawal.ui.controller.SmsWithdrawalIntentHelper
import fr.lantabex.pulsar.ui.utils.getColorFromAttr
import kotlin.LazyThreadSafetyMode.NONE
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SmsWithdrawalDetailActivity :
    MvpActivityRed<SmsWithdrawalDetailContract.View, SmsWithdrawalDetailContract.Presenter>(),
    SmsWithdrawalDetailContract.View {

    /**
     * Because inject is lazy, the intent is read only when the presenter is first accessed, not
     * when the activity is constructed.
     */
    private val presenterLazy: Lazy<SmsWithdrawalDetailContract.Presenter> =
        inject { parametersOf(with(SmsWithdrawalIntentHelper) { intent.getWithdrawalDetail() }) }
    /**
     * NONE skips synchronization, so the binding must only be touched from a single thread.
     */
    private val bindingLazy: Lazy<SmsWithdrawalHistoryDetailBinding> =
        lazy(NONE) { SmsWithdrawalHistoryDetailBinding.inflate(layoutInflater) }

    private val binding: SmsWithdrawalHistoryDetailBinding by bindingLazy

    override val presenter: SmsWithdrawalDetailContract.Presenter by presenterLazy

    override fun showExpiredDate(operationDate: String) {
        showOperationDate(
            R.string.sms_withdrawal_status_expired,
            R.string.sms_withdrawal_expiration_date_title,
            operationDate
        )
    }

    override fun showDetail(
        withdrawalId: String,
        holder: String,
        accountLabel: String,
        shortAccountNumber: String,
        requestDate: String,
        selectedAmount: Int
    ) = binding.run {
        textView.text = getString(R.string.sms_withdrawal_detail_title, withdrawalId)
        // Inside binding.run the receiver is the binding, so the activity qualifier is needed to
        // reach the activity's bindAccount.
        this@SmsWithdrawalDetailActivity.bindAccount(
            holder,
            accountLabel,
            shortAccountNumber
        )

        fourthItem.setTitle(getString(R.string.sms_withdrawal_status_title))
        firstItem.setTitle(getString(R.string.sms_withdrawal_amount_title))
        firstItem.setValue(selectedAmount.formatAmount(this@SmsWithdrawalDetailActivity, true, true))
        thirdItem.setTitle(getString(R.string.sms_withdrawal_request_date_title))
        thirdItem.setValue(requestDate)
    }

    /**
     * Fills the account card with a fixed title, a background color taken from the theme
     * attribute, the holder name, and a subtitle formatted from the account label and the short
     * account number.
     */
    private fun bindAccount(
        holder: String,
        accountLabel: String,
        shortAccountNumber: String
    ) =
        binding.accountItem.run {
            amountText.text = getString(R.string.sms_withdrawal_account_title)
            container.setBackgroundColor(
                getColorFromAttr(this@SmsWithdrawalDetailActivity, R.attr.smsWithdrawalAccountBackgroundColor)
            )
            detailText.text = holder
            subtitleText.text =
                getString(
                    R.string.sms_withdrawal_account_label_format,
                    accountLabel,
                    shortAccountNumber
                )
        }

    override fun showCanceledDate(operationDate: String) {
        showOperationDate(
            R.string.sms_withdrawal_status_canceled,
            R.string.sms_withdrawal_cancellation_date_title,
            operationDate
        )
    }

    /**
     * Shared by the three status methods. The status string becomes fourthItem's value, whose
     * title showDetail sets. The date-type string becomes secondItem's title, and the date becomes
     * its value.
     */
    private fun showOperationDate(status: Int, operationDateType: Int, operationDate: String) {
        binding.fourthItem.setValue(getString(status))
        binding.secondItem.setTitle(getString(operationDateType))
        binding.secondItem.setValue(operationDate)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This is the first access to binding, so it triggers inflation.
        setContentView(binding.root)
        setupToolbar(true, true)
    }

    override fun showValidatedDate(operationDate: String) {
        showOperationDate(
            R.string.sms_withdrawal_status_validated,
            R.string.sms_withdrawal_validation_date_title,
            operationDate
        )
    }
}
