/*
 * Shows the pagination loader layout as a list row; the model can be of any type and is never read
 * when binding.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class PaginationLoaderAdapter<T>(model: T) :
        ItemAdapter<T>(model, R.layout.transaction_list_pagination_loader) {

    override fun BaseViewHolder.onBindViewHolder() {
        // Nothing to do.
    }
}
