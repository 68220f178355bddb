/*
 * Binds one payee row. It fills the account layout with the name, bank, colours and a formatted
 * IBAN, then chooses the validity text from the date and time. It sets a click listener that
 * forwards the item, and last builds an accessibility description from the texts just set.
 */
package fr.lantabex.pulsar.transfer.ui.payee

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.utils.formatter.TextFormatterFactory
import fr.lantabex.pulsar.transfer.ui.widget.TransferAccountLayout

class PayeeListViewHolder(
    itemView: View,
    private val clickListener: (PayeeUIModel) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val itemLayout: ConstraintLayout = itemView.findViewById(R.id.transferPayeeListItem)
    private val accountLayout: TransferAccountLayout = itemView.findViewById(R.id.payeeAccount)
    private val validityLabel: TextView = itemView.findViewById(R.id.validityStatusLabel)

    fun bind(item: PayeeUIModel) {
        accountLayout.apply {
            setUserName(item.userName)
            setBankName(item.bankName)
            setBankLeftColorRes(item.bankLeftColorRes)
            setBankRightColorRes(item.bankRightColorRes)
            // The IBAN is shown through the shared formatter rather than as stored.
            setId(TextFormatterFactory.ibanFormatter.format(item.iban))
        }

        // Visibility follows its own flag; the text below is still set while the label is hidden.
        validityLabel.isVisible = item.isValidityStatusVisible

        // Time is checked first, so a non-empty time uses the date-and-time string even when the
        // date is empty. Otherwise a non-empty date alone uses the shorter string.
        when {
            item.validityTime.isNotEmpty() -> {
                validityLabel.text = itemView.context.getString(
                    R.string.transfer_payee_list_validity_label_content,
                    item.validityDate,
                    item.validityTime
                )
            }
            item.validityDate.isNotEmpty() -> {
                validityLabel.text = itemView.context.getString(
                    R.string.transfer_payee_list_validity_label_content_without_time,
                    item.validityDate
                )
            }
            else -> {
                // With neither a date nor a time, the label is cleared so a recycled row keeps no
                // stale text.
                validityLabel.text = ""
            }
        }

        itemLayout.setOnClickListener {
            clickListener.invoke(item)
        }

        // This must run after the setters above, because it reads the texts back from the views
        // just filled; the validity text may be empty here.
        itemLayout.contentDescription = itemView.context.getString(
            R.string.transfer_accessibility_payee_list_item,
            accountLayout.userName.text,
            accountLayout.bankName.text,
            validityLabel.text
        )
    }
}
