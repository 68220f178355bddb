/*
 * Binds one SmsWithdrawalAccount into the sms_withdrawal_account_item layout. The balance becomes
 * a colored euro amount shown in the title, and the holder name, label and short account number
 * fill the other texts. A tap on the row hands that same account back to the callback given at
 * construction.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.adapter

import android.view.View

import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.ui.amount.ColoredAmount
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.databinding.SmsWithdrawalAccountItemBinding
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalAccount
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.getColorFromAttr

internal class SmsWithdrawalAccountRecyclerViewAdapter(
    model: SmsWithdrawalAccount,
    private val onCLickListener: (account: SmsWithdrawalAccount) -> Unit
) : ItemAdapter<SmsWithdrawalAccount>(model, R.layout.sms_withdrawal_account_item) {

    override fun BaseViewHolder.onBindViewHolder() {
        // accountBalance is divided by 100.0, so it is read as cents: a balance of 12345 is shown
        // as 123.45 EUR.
        val amount = ColoredAmount(Amount(model.accountBalance / 100.0, "EUR"))
        val itemBinding = SmsWithdrawalAccountItemBinding.bind(itemView)
        with(itemBinding) {
            titleText.setTextColor(amount.getColor(context))
            titleText.text = amount.formattedAmount.interpret(context)
            // amountText holds only the fixed balance label, while the amount itself goes into
            // titleText above.
            amountText.text = context.getString(R.string.sms_withdrawal_account_balance_label)
            badge.setBackgroundColor(context.getColorFromAttr(R.attr.smsWithdrawalBadgeColor))
            detailText.text = model.accountHolder
            subtitleText.text = context.getString(
                R.string.sms_withdrawal_account_description,
                model.accountLabel,
                model.shortAccountNumber
            )
        }
        // This runs on every bind, and setOnClickListener replaces any earlier listener, so a
        // recycled view never keeps the click handler of its previous item.
        itemBinding.root.setOnClickListener { onItemClick(it) }
    }

    private fun onItemClick(v: View) {
        onCLickListener(model)
    }
}
