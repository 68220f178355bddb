/*
 * Binds one onboarding payee row: copies the bank name, bank colours and user name into the
 * account layout, and shows the owner label only when the payee is the owner. The same owner flag
 * is mirrored on a switch, and any toggle of that switch is forwarded to the click callback with
 * the bound item.
 */
package fr.lantabex.pulsar.transfer.ui.onboarding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.widget.TransferAccountLayout

class OnBoardingPayeeListViewHolder(
    itemView: View,
    private val clickListener: (OnBoardingPayeeListUIModel) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    private val accountLayout: TransferAccountLayout = itemView.findViewById(R.id.transferOnBoardingListItemPayee)
    private val ownerSwitch: SwitchCompat = itemView.findViewById(R.id.transferOnBoardingIsOwnerSwitch)
    private val ownerLabel: TextView = itemView.findViewById(R.id.transferOnBoardingIsOwner)

    fun bind(item: OnBoardingPayeeListUIModel) {
        accountLayout.apply {
            setBankName(item.bankName)
            setBankLeftColorRes(item.bankLeftColorRes)
            setBankRightColorRes(item.bankRightColorRes)
            setUserName(item.userName)
        }
        ownerLabel.isVisible = item.isOwner

        ownerSwitch.apply {
            // Detach the listener of a previously bound item before restoring the state
            setOnCheckedChangeListener(null)
            // Without the detach above, this assignment would fire the previous item's listener
            // and report a change the user never made.
            isChecked = item.isOwner
            // A toggle reports the whole bound item, not the new checked value, so the receiver
            // decides what the change means.
            setOnCheckedChangeListener { _, _ -> clickListener.invoke(item) }
        }
    }
}
