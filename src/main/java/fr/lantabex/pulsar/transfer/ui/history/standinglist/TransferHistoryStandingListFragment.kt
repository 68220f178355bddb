package fr.lantabex.pulsar.transfer.ui.history.standinglist

import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.transfer.ui.history.TransferHistoryItem
import fr.lantabex.pulsar.transfer.ui.history.list.TransferHistoryListFragment

/** The history's page of standing orders, each row with its periodicity. */
class TransferHistoryStandingListFragment : TransferHistoryListFragment() {

    override fun adapter(items: List<TransferHistoryItem>, onClick: (String) -> Unit): RecyclerView.Adapter<*> =
        HistoryStandingListAdapter(items, onClick)
}
