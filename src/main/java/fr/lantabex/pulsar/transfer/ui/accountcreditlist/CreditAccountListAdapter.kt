/*
 * Binds the credit account rows into a RecyclerView and narrows them by a search text. Rows come
 * from the filtered list once a filter has answered, and from the full list before that. An empty
 * or null search hands the full list back through the same onFilterResult path, so both cases
 * redraw the same way. A row matching the debit account is highlighted with a warning and ignores
 * taps.
 */
package fr.lantabex.pulsar.transfer.ui.accountcreditlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.sdk.ui.controller.filtering.FilterResultCallback
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.common.AccountViewHolder
import fr.lantabex.pulsar.transfer.ui.common.TransferMessages
import fr.lantabex.pulsar.transfer.ui.controller.AsyncFilterFactory
import fr.lantabex.pulsar.ui.utils.resolveColor

/**
 * The accounts or beneficiaries to credit, filtered by the search; the account already chosen to
 * debit ([debtorAccount], its id or label) is shown but cannot be chosen.
 */
class CreditAccountListAdapter(
    private val accounts: List<AccountCreditorListUIModel>,
    private val onClickAction: (String) -> Unit,
    private val asyncFilterFactory: AsyncFilterFactory,
    private val debtorAccount: String
) : RecyclerView.Adapter<AccountViewHolder>(), FilterResultCallback<AccountCreditorListUIModel> {

    /**
     * Null until the first filter result, and non-null afterwards, even once the search is
     * cleared.
     */
    private var filtered: List<AccountCreditorListUIModel>? = null
    private val shown get() = filtered ?: accounts

    override fun getItemCount() = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AccountViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.transfer_recyclerview_account_item, parent, false))

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val model = shown[position]
        val context = holder.container.context
        with(holder.accountDetail) {
            setBankName(model.bankName)
            setUserName(model.ownerLabelName)
            setId(context.getString(R.string.transfer_account_label_and_number, model.label,
                context.getString(R.string.transfer_account_number, model.reference)))
        }
        holder.accountValue.text = model.amount.value
        holder.accountValue.setTextColor(context.resolveColor(model.amount.color))
        holder.validityStatusLabel.visibility = if (isDebtor(model)) View.VISIBLE else View.GONE
        holder.validityStatusLabel.text = context.getString(TransferMessages.TRANSFER_CREDITOR_EQUALS_DEBTOR.resId)
        // Both branches are needed because holders are recycled, so a holder may still carry a
        // debtor row's highlight.
        if (isDebtor(model)) holder.applyHighlightStyle(context) else holder.resetTextColors()
        // The listener is set on every row, but for the debtor row it does nothing, so the debited
        // account can't become the creditor.
        holder.container.setOnClickListener { if (!isDebtor(model)) onClickAction(model.id) }
    }

    /**
     * Matches by id or by label. An empty debtorAccount matches no row.
     */
    private fun isDebtor(model: AccountCreditorListUIModel) =
        debtorAccount.isNotEmpty() && (model.id == debtorAccount || model.label == debtorAccount)

    /** Shows the rows that match [filterText], all of them when it is empty. */
    fun filterAccounts(filterText: String?) {
        // toSet drops rows that are equal as data classes and keeps the first order.
        if (filterText.isNullOrEmpty()) onFilterResult(accounts.toSet())
        else asyncFilterFactory.createAccountCreditorFilter(accounts, this).filter(filterText)
    }

    override fun onFilterResult(filteredList: Set<AccountCreditorListUIModel>) {
        filtered = filteredList.toList()
        notifyDataSetChanged()
    }
}
