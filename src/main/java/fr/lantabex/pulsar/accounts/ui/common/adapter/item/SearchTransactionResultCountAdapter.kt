/*
 * Binds the header row of transaction search results: the model's result count message is resolved
 * to text, passed through toDisplayText and shown in the search header view.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.search.SearchTransactionRow.ResultCountUIModel
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toDisplayText
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import kotlinx.android.synthetic.main.search_item_header.view.*

class SearchTransactionResultCountAdapter(model: ResultCountUIModel):
    ItemAdapter<ResultCountUIModel>(
        model,
        R.layout.search_item_header
    ) {

    override fun BaseViewHolder.onBindViewHolder() {

        itemView.run {
            // Text is resolved with the view holder's context
            val resultCountText = model.message.interpret(this@onBindViewHolder.context)
            // The resolved text goes through toDisplayText before display, as the transaction
            // label does in TransactionAdapter.
            searchHeader.text = resultCountText.toDisplayText()
        }
    }


}
