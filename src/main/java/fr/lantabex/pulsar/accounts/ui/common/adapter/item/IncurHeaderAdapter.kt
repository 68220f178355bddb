/*
 * Binds an incur header row in the transaction list, showing the model's date, resolved with the
 * row view's context, in the section date view.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.transaction.model.list.TransactionListRow.IncurHeaderUIModel
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import kotlinx.android.synthetic.main.transaction_list_incur_header.view.*

class IncurHeaderAdapter(model: IncurHeaderUIModel) :
        ItemAdapter<IncurHeaderUIModel>(
            model,
            R.layout.transaction_list_incur_header
        ) {
    // The extension receiver is the view holder, and run on itemView makes context and the
    // synthetic view names resolve against the row view.
    override fun BaseViewHolder.onBindViewHolder() {
        itemView.run {
            sectionDate.text = model.date.interpret(context)
        }

    }

}
