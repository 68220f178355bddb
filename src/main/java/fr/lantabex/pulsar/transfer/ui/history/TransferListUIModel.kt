package fr.lantabex.pulsar.transfer.ui.history

import android.content.Context
import fr.lantabex.pulsar.sdk.utils.date.DateUtils
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferPeriodicity
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum

/** A row of the transfer history: to whom, how much, when, in which state. */
data class TransferListUIModel(
    val id: String,
    val label: String,
    val amount: String,
    val date: java.util.Date?,
    val periodicity: TransferPeriodicity,
    val statusLabel: String,
    val isStanding: Boolean,
    val statusIcon: Pair<Int, Int>? = null,
    val textAppearance: Int = android.R.style.TextAppearance_Small,
    val backgroundRes: Int = android.R.color.transparent
) {
    companion object {
        fun fromTransfer(transfer: Transfer) = TransferListUIModel(
            id = transfer.transferId.id,
            label = transfer.creditor.title,
            amount = transfer.amount.formatted(),
            date = transfer.executionDate ?: transfer.creationDate,
            periodicity = transfer.periodicity,
            statusLabel = transfer.status.label,
            isStanding = transfer.frequency.code == TransferFrequencyEnum.STANDING.code
        )

        fun formatPeriodicity(periodicity: TransferPeriodicity, context: Context): String =
            periodicity.label.ifEmpty { context.getString(R.string.transfer_frequency_standing) }

        fun formatDate(transfer: TransferListUIModel, context: Context): String =
            transfer.date?.let { DateUtils.formatWithPattern(it, "dd/MM/yyyy") }.orEmpty()

        /** A label, or a dash when there is none. */
        fun formatLabel(label: String?, context: Context): String = if (label.isNullOrBlank()) "-" else label
    }
}

/** The history rows as the history screen hands them to its lists. */
typealias TransferHistoryItem = TransferListUIModel

/** The two lists of the history screen. */
enum class HistoryListTypeEnum { SIMPLE, STANDING }
