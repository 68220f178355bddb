/*
 * Binds a warning message row: the model's message is resolved with the row view's context and
 * shown, and a tap on the close icon calls warningCloseClicked, which is a public property.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.account.model.AccountListRow.WarningMessageUIModel
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import kotlinx.android.synthetic.main.account_list_item_warning_message.view.*

class WarningMessageAdapter(model: WarningMessageUIModel,
                            val warningCloseClicked: () -> Unit) :
        ItemAdapter<WarningMessageUIModel>(model, R.layout.account_list_item_warning_message) {
    override fun BaseViewHolder.onBindViewHolder() {
        itemView.run {
            warningMessage.text = model.message.interpret(context)
            // Only the close icon gets a listener here, so taps elsewhere on the row do nothing
            // from this binding.
            warningMessageCloseIcon.setOnClickListener {
                warningCloseClicked()
            }
        }

    }
}
