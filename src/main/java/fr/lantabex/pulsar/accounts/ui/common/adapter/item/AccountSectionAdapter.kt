/*
 * Binds a section header row by writing the section name into its single label; the row gets no
 * click handling.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import android.widget.TextView
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.account.model.AccountListRow.SectionUIModel
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * Section item to bind on the recyclerview holder.
 */
internal class AccountSectionAdapter(model: SectionUIModel) : ItemAdapter<SectionUIModel>
    (model, R.layout.account_list_item_section) {

    override fun BaseViewHolder.onBindViewHolder() {
        // The model's name is passed through interpret with the item view's context before
        // display.
        itemView.findViewById<TextView>(R.id.headerLabel)
                .text = model.name.interpret(itemView.context)
    }
}
