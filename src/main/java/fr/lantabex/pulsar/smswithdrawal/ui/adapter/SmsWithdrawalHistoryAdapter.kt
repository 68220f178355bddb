/*
 * Binds one SmsWithdrawalDetail into a history row. Its transactionType string picks which of
 * three status labels is visible and which of its dates is shown. The amount is formatted into the
 * first text, and a tap on the row passes the detail to the callback.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.adapter

import android.view.View

import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalHistorySectionItemviewBinding
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalDetail
import fr.lantabex.pulsar.smswithdrawal.domain.utils.formatAmount
import fr.lantabex.pulsar.smswithdrawal.domain.utils.formatDateTime
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class SmsWithdrawalHistoryAdapter(
    model: SmsWithdrawalDetail,
    private val onClickListener: (SmsWithdrawalDetail) -> Unit
) : ItemAdapter<SmsWithdrawalDetail>(model, R.layout.sms_withdrawal_history_section_itemview) {

    override fun BaseViewHolder.onBindViewHolder() {
        val itemBinding = SmsWithdrawalHistorySectionItemviewBinding.bind(itemView)
        // Each label is set to VISIBLE or GONE on every bind, so a recycled row never keeps a
        // label from its previous item, and a type matching none of the three strings hides all of
        // them.
        itemBinding.smsWithdrawalHistoryCanceledTypeLabel.visibility =
            if (model.transactionType == "CANCELED_OPERATION_TYPE") View.VISIBLE else View.GONE
        itemBinding.smsWithdrawalHistoryValidatedTypeLabel.visibility =
            if (model.transactionType == "VALIDATED_OPERATION_TYPE") View.VISIBLE else View.GONE
        itemBinding.smsWithdrawalHistoryExpiredTypeLabel.visibility =
            if (model.transactionType == "EXPIRED_OPERATION_TYPE") View.VISIBLE else View.GONE
        // The date shown follows the status: a validated row shows withdrawalDate, a canceled one
        // cancellationDate and an expired one expirationDate, while any other type leaves the text
        // empty.
        itemBinding.thirdText.text = when (model.transactionType) {
            "VALIDATED_OPERATION_TYPE" -> formatDateTime(model.withdrawalDate)
            "CANCELED_OPERATION_TYPE" -> formatDateTime(model.cancellationDate)
            "EXPIRED_OPERATION_TYPE" -> formatDateTime(model.expirationDate)
            else -> ""
        }
        itemBinding.firstText.text = model.withdrawalAmount.formatAmount(context, true, true)
        itemBinding.root.setOnClickListener { onItemClick(it) }
    }

    private fun onItemClick(v: View) {
        onClickListener(model)
    }
}
