/*
 * Shows one step per row in a NumberedTextView, with the Int model passed as its description and a
 * number taken from the row's position.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.adapter

import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.widget.NumberedTextView

internal class SmsWithdrawalStepRecyclerViewAdapter(
    model: Int
) : ItemAdapter<Int>(model, R.layout.sms_withdrawal_step_item) {

    override fun BaseViewHolder.onBindViewHolder() {
        (itemView as NumberedTextView).apply {
            setDescription(model)
            // layoutPosition starts at 0, so the first row shows step 1 and the third shows step
            // 3.
            setNumber(toStepNumber(layoutPosition))
        }
    }

    // Steps are numbered from 1
    private fun toStepNumber(position: Int): Int = position + 1
}
