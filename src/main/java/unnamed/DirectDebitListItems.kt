/*
 * Turns each direct debit search row into a list item whose view is the list_item_label layout,
 * filled by one shared label helper. Each item class builds the row's text from its model and
 * string resources. Only transaction rows pass a click action, which the helper wires up or clears
 * on every bind. Two extensions format a direct debit's date and amount for those rows.
 */
package unnamed

import android.graphics.Typeface
import android.widget.TextView
import fr.lantabex.pulsar.directdebit.domain.model.DirectDebit
import fr.lantabex.pulsar.sdk.utils.MainCurrencyUtils
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * The rows of the direct debit search, each a label; the rows share their holders, so each bind
 * sets the label's whole look.
 */
typealias ListItemAdapter = GenericRecyclerViewAdapter<ItemAdapter<*>>

/**
 * Sets text, typeface and click on every call, both on and off, because a recycled holder may
 * still carry the bold type or the listener of the row it showed before.
 */
private fun BaseViewHolder.label(text: CharSequence, bold: Boolean = false, onClick: (() -> Unit)? = null) {
    findViewById<TextView>(R.id.label).run {
        this.text = text
        setTypeface(null, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }
    view.setOnClickListener(onClick?.let { action -> android.view.View.OnClickListener { action() } })
    // Needed besides the null listener: setting a listener makes the view clickable, but clearing
    // it does not undo that. Without this line, a row with no action would still react to touch.
    view.isClickable = onClick != null
}

/** "2026-12-09" as "09/12/2026". */
fun DirectDebit.shownDate(): String = date.split("-").reversed().joinToString("/")

fun DirectDebit.shownAmount(): String = MainCurrencyUtils.formatAmount(amount, currencyCode)

class TitleItem(item: DirectDebitListItem.Title) : ItemAdapter<DirectDebitListItem.Title>(item, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() = label(context.getString(model.title), bold = true)
}

class SectionItem(item: DirectDebitListItem.Section) : ItemAdapter<DirectDebitListItem.Section>(item, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() =
        label(context.getString(R.string.pulsar_directdebit_section, model.creditor, model.mandateId), bold = true)
}

class SummaryItem(item: DirectDebitListItem.Summary) : ItemAdapter<DirectDebitListItem.Summary>(item, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() = label(
        context.getString(R.string.pulsar_directdebit_summary, model.count, MainCurrencyUtils.formatAmount(model.total, model.currencyCode))
    )
}

class TransactionItem(item: DirectDebitListItem.Transaction, private val onClick: (DirectDebitListItem.Transaction) -> Unit) :
    ItemAdapter<DirectDebitListItem.Transaction>(item, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() = with(model.directDebit) {
        // With upcoming false, state is empty but the spaces around it stay. A debit labelled Rent
        // dated 2026-12-09 shows Rent, then 09/12/2026 followed by three spaces and the amount.
        val state = if (upcoming) context.getString(R.string.pulsar_directdebit_upcoming) else ""
        label("$label\n${shownDate()} $state  ${shownAmount()}") { onClick(model) }
    }
}

class FooterItem(item: DirectDebitListItem.Footer) : ItemAdapter<DirectDebitListItem.Footer>(item, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() = label(context.getString(model.text))
}

/** The count of the direct debits shown, and that a filter hides some when the filter is on. */
class FilterHeaderItem(item: DirectDebitListItem.FilterHeader, private val filterEnabled: Boolean) :
    ItemAdapter<DirectDebitListItem.FilterHeader>(item, R.layout.list_item_label) {
    override fun BaseViewHolder.onBindViewHolder() {
        val count = context.getString(R.string.pulsar_directdebit_count, model.count)
        // The filtered note is added only when the flag passed in is on and the model says some
        // rows are hidden. If either is false, the count is shown alone.
        label(if (filterEnabled && model.filtered) "$count - ${context.getString(R.string.pulsar_directdebit_filtered)}" else count)
    }
}

class SpacerItem(item: DirectDebitListItem.Spacer) : ItemAdapter<DirectDebitListItem.Spacer>(item, R.layout.list_item_label) {
    /**
     * The empty label also sets normal type and no click, so a recycled holder shows a blank,
     * inert row.
     */
    override fun BaseViewHolder.onBindViewHolder() = label("")
}
