/*
 * Holds the views of one instant payment configuration row, looking each up by id once when the
 * holder is built, so binding code can reach them directly. The class is open so subclasses can
 * reuse these lookups.
 */
package fr.lantabex.pulsar.transfer.ui.instantpaymentconfiguration

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.widget.TransferAccountLayout
import fr.lantabex.pulsar.ui.widget.SafeSwitch

internal open class AccountInstantPaymentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val container: ConstraintLayout = itemView.findViewById(R.id.container)
    val accountDetail: TransferAccountLayout = itemView.findViewById(R.id.accountDetail)
    val activeSwitch: SafeSwitch = itemView.findViewById(R.id.isActiveSwitch)
    val alterableLabel: TextView = itemView.findViewById(R.id.alterableLabel)
}
