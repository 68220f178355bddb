/*
 * Binds a date header row in the transaction list: the model's date is resolved with the row
 * view's context and shown in the section name view of the header layout given to ItemAdapter.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.transaction.model.list.TransactionListRow.DateHeaderUIModel
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import kotlinx.android.synthetic.main.transaction_list_date_header.view.*

/**
 * Date header adapter
 *
 */
class DateHeaderAdapter(model: DateHeaderUIModel) :
    ItemAdapter<DateHeaderUIModel>(
        model,
        R.layout.transaction_list_date_header
    ) {
    override fun BaseViewHolder.onBindViewHolder() {
        itemView.run {
            // The date is resolved on every bind, using the context of itemView, which run makes
            // the receiver.
            sectionName.text = model.date.interpret(context)
        }
    }
}
