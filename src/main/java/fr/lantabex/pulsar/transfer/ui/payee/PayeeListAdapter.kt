/*
 * Shows payees in a RecyclerView and filters them through an asynchronous filter built from the
 * initial list. filter() hands the query to the wrapper, which reports back through
 * onFilterResult. That callback replaces items and redraws every row.
 */
package fr.lantabex.pulsar.transfer.ui.payee

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.sdk.ui.controller.filtering.AsyncFilterWrapper
import fr.lantabex.pulsar.sdk.ui.controller.filtering.FilterResultCallback
import fr.lantabex.pulsar.sdk.utils.extension.android.inflate
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.controller.AsyncFilterFactory

class PayeeListAdapter(
    items: List<PayeeUIModel>,
    private val clickListenerFunction: (PayeeUIModel) -> Unit,
    asyncFilterFactory: AsyncFilterFactory
) : RecyclerView.Adapter<PayeeListViewHolder>(), FilterResultCallback<PayeeUIModel> {

    var items = items


    /**
     * The wrapper is built from the constructor's list, and this adapter registers itself as the
     * callback that receives the results.
     */
    private val filterWrapper: AsyncFilterWrapper<PayeeUIModel> = asyncFilterFactory.createPayeeFilter(
        items,
        this
    )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PayeeListViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayeeListViewHolder {
        val view = parent.inflate(R.layout.transfer_payee_item)
        return PayeeListViewHolder(view, clickListenerFunction)
    }

    fun filter(query: String?) {
        // A null query becomes an empty string before filtering.
        filterWrapper.filter(query.orEmpty())
    }

    override fun onFilterResult(filteredList: Set<PayeeUIModel>) {
        // The result is a Set, so its iteration order becomes the row order. notifyDataSetChanged
        // refreshes every row because no per-item diff is computed.
        items = filteredList.toList()
        notifyDataSetChanged()
    }
}
