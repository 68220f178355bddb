/*
 * Shows the confirmation screen once an SMS withdrawal has been created, reading the created
 * withdrawal and the phone number from the launching intent. initView binds the masked phone
 * number, the amount, a two-row step list and the due-date message, but only when the withdrawal
 * carries a detail. The dock button goes back to the main screen with the same withdrawal data and
 * closes this screen.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.creation.receipt

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.recyclerview.widget.LinearLayoutManager
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.date.toDisplayDate
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalReceiptActivityBinding
import fr.lantabex.pulsar.smswithdrawal.domain.utils.formatAmount
import fr.lantabex.pulsar.smswithdrawal.domain.utils.maskAccountNumber
import fr.lantabex.pulsar.smswithdrawal.ui.adapter.SmsWithdrawalStepRecyclerViewAdapter
import fr.lantabex.pulsar.smswithdrawal.ui.controller.SmsWithdrawalIntentHelper
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openMain
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.utils.bindDockToScroll

class SmsWithdrawalReceiptActivity : AbstractActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { SmsWithdrawalReceiptActivityBinding.inflate(layoutInflater) }

    fun onPrepare() {
        // no-op
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar()
        bindDockToScroll(binding.dock, binding.scrollView)

        // The page load is reported on every initView call, before the withdrawal data is read.
        tagManager.trackPage(
            "RetraitSMS_application_Pageload_retraitsmsconfirmation"
        )

        with(SmsWithdrawalIntentHelper) {
            val withdrawalInit = intent.getWithdrawalInit()
            val withdrawalResponse = withdrawalInit.withdrawalDetail
            // withdrawalDetail is nullable; when it is null nothing is bound, but the button below
            // is still wired.
            if (withdrawalResponse != null) {
                val expirationDate = withdrawalResponse.expirationDate.toDisplayDate()
                // The phone number comes from its own intent extra, not from the withdrawal
                // detail.
                bindReceipt(expirationDate, intent.getPhoneNumber(), withdrawalResponse.withdrawalAmount)
            }

            binding.button.setOnClickListener {
                openMain(withdrawalInit)
                // Finishing removes the receipt from the back stack, so Back from the main screen
                // does not return here.
                finish()
            }
        }
    }

    private fun bindReceipt(dueDate: String, phoneNumber: String, selectedAmount: Int) {
        showAmount(selectedAmount)
        showPhoneNumber(phoneNumber)
        // The step list is only set up on the path where a detail exists.
        setupStepList()
        binding.firstText.text = buildDueDateText(dueDate)
    }

    private fun showPhoneNumber(phoneNumber: String) {
        binding.titleText.text = getString(R.string.P, phoneNumber.maskAccountNumber())
    }

    // Puts the due date in bold inside the surrounding message
    private fun buildDueDateText(boldPart: String) =
        getString(R.string.Q, boldPart).let {
            val dueDateText = SpannableStringBuilder()
            // substringBefore and substringAfter split on the first occurrence of the date, e.g.
            // "Pay before X now" with boldPart "X" gives "Pay before " + bold "X" + " now".
            dueDateText.append(it.substringBefore(boldPart))
            // INCLUSIVE_EXCLUSIVE stops the bold at the date's end, so the suffix appended next
            // stays regular.
            dueDateText.append(boldPart, StyleSpan(Typeface.BOLD), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            dueDateText.append(it.substringAfter(boldPart))
        }

    private fun setupStepList() {
        binding.recyclerView.run {
            layoutManager = object : LinearLayoutManager(this@SmsWithdrawalReceiptActivity) {
                // Vertical scrolling is disabled so the list lays out all rows and the surrounding
                // scroll view does the scrolling.
                override fun canScrollVertically(): Boolean = false
            }

            setHasFixedSize(true)
            adapter =
                GenericRecyclerViewAdapter(
                    intArrayOf(R.string.R, R.string.S).map {
                        SmsWithdrawalStepRecyclerViewAdapter(
                            it
                        )
                    }
                )
        }
    }

    private fun showAmount(selectedAmount: Int) {
        binding.secondText.text =
            getString(R.string.T, selectedAmount.formatAmount(this, displayCents = false))
    }
}
