/*
 * Binds a date message row in the account list: the model's message is resolved with the row
 * view's context and written into the date message view of its layout.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.account.model.AccountListRow.DateMessageUIModel
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import kotlinx.android.synthetic.main.account_list_item_date_message.view.*

class DateMessageAdapter(model: DateMessageUIModel) :
        ItemAdapter<DateMessageUIModel>(model, R.layout.account_list_item_date_message) {
    override fun BaseViewHolder.onBindViewHolder() {
        itemView.run {
            // The message is kept in a local only to pass it to interpret, and the model is not
            // changed.
            val message = model.message
            dateMessage.text = message.interpret(context)
        }
    }

}
