/*
 * Holds the views of one account row, each looked up once when the holder is created. It offers
 * two color schemes: a highlight that paints amount, bank name, color strips, user name and
 * account id with one color, and a reset that restores the default color to user name and account
 * id only.
 */
package fr.lantabex.pulsar.transfer.ui.common

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.widget.TransferAccountLayout
import fr.lantabex.pulsar.ui.utils.resolveColor

/**
 * View holder for an account item
 */
open class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup is assigned to a non-null type, so a layout missing one of these ids fails when
     * the holder is built.
     */
    val container: ConstraintLayout = itemView.findViewById(R.id.container)
    val accountDetail: TransferAccountLayout = itemView.findViewById(R.id.accountDetail)
    val accountValue: TextView = itemView.findViewById(R.id.accountValue)
    val validityStatusLabel: TextView = itemView.findViewById(R.id.validityStatusLabel)

    fun resetTextColors() {
        val defaultColor = container.context.resolveColor(R.color.g1)
        accountDetail.userName.setTextColor(defaultColor)
        accountDetail.accountId.setTextColor(defaultColor)
    }

    /**
     * Resolves the highlight color through the given context, not the container's, and applies it
     * to six views, including both bank color strips.
     */
    fun applyHighlightStyle(context: Context) {
        val highlightColor = context.resolveColor(R.color.g3)
        accountValue.setTextColor(highlightColor)
        accountDetail.bankName.setTextColor(highlightColor)
        accountDetail.setBankLeftColor(highlightColor)
        accountDetail.setBankRightColor(highlightColor)
        accountDetail.userName.setTextColor(highlightColor)
        accountDetail.accountId.setTextColor(highlightColor)
    }
}
