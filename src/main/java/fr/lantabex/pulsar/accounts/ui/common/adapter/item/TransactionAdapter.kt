/*
 * Binds a transaction row: the label, date-and-details and amount texts are resolved with the row
 * view's context, the amount is coloured from the model's optional colour, the icon comes from the
 * model, and a tap passes the model to onClick.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import android.content.res.ColorStateList
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.common.model.TransactionUIModel
import fr.lantabex.pulsar.sdk.utils.extension.android.setOnDebouncedClickListener
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toDisplayText
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.getColorCompat
import kotlinx.android.synthetic.main.transaction_list_item_transaction.view.*

class TransactionAdapter(model: TransactionUIModel, private val onClick: (TransactionUIModel) -> Unit) :
        ItemAdapter<TransactionUIModel>(model, R.layout.transaction_list_item_transaction) {
    override fun BaseViewHolder.onBindViewHolder() {
        itemView.run {
            label.text = model.text.interpret(context).toDisplayText()
            dateAndDetails.text = model.dateAndDetails.interpret(context)
            amount.text = model.amount.message.interpret(context)
            // The colour is set when the model gives one. With null, the layout's default text
            // colour is restored.
            val defaultColors = (amount.tag as? ColorStateList) ?: amount.textColors.also { amount.tag = it }
            model.amount.color?.let { color ->
                amount.setTextColor(this.context.getColorCompat(color))
            } ?: amount.setTextColor(defaultColors)
            icon.setImageResource(model.iconId)
            setOnDebouncedClickListener {
                onClick(model)
            }
        }

    }

}
