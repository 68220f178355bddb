/*
 * Declares the kinds of row the transaction detail shows, and a builder that collects them in call
 * order. transactionDetailContent runs a lambda against a fresh TransactionDetailBuilder and
 * returns a copy of its list, which TransactionDetailsFragment then turns into views one row at a
 * time.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.details

import fr.lantabex.pulsar.accounts.domain.model.Amount
import fr.lantabex.pulsar.accounts.domain.model.Transaction
import fr.lantabex.pulsar.accounts.ui.common.model.formatText
import fr.lantabex.pulsar.accounts.ui.common.model.formatValue
import fr.lantabex.pulsar.accounts.ui.product.globalcardremittance.GlobalCardRemittanceInput
import fr.lantabex.pulsar.sdk.utils.resourcefactory.color.ColorFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The rows of the transaction detail, in the order the presenter builds them.
 */
sealed class TransactionDetailRow {
    /**
     * The title is a string resource id, resolved with getString when shown.
     */
    data class Section(val title: Int) : TransactionDetailRow()
    data class Row(
        val label: Int,
        val value: String,
        val amount: Boolean,
        val isChecked: Boolean,
        val info: StringFactory?
    ) : TransactionDetailRow()
    data class Info(val color: Int, val label: StringFactory) : TransactionDetailRow()
    data class Tag(val text: StringFactory, val icon: Int) : TransactionDetailRow()
    data class CardRemittance(val input: GlobalCardRemittanceInput) : TransactionDetailRow()
    object PendingBanner : TransactionDetailRow()
    /**
     * A null text makes the fragment show nothing for this row.
     */
    data class ConsentMessage(val text: Int?) : TransactionDetailRow()
    data class FlagToggle(val isFlagged: Boolean) : TransactionDetailRow()
    object DownloadButton : TransactionDetailRow()
    /**
     * currentIndex is the month in months shown in bold, and taps are sent as offsets from it.
     */
    data class MonthSelector(val months: List<String>, val currentIndex: Int) : TransactionDetailRow()
    data class VatTotal(val label: Int, val amount: String) : TransactionDetailRow()
    data class VatRate(val label: StringFactory, val amount: String) : TransactionDetailRow()
    object VatFooter : TransactionDetailRow()
    /**
     * A class rather than a data class, since it holds a lambda, so two such rows are equal only
     * when they are the same object.
     */
    class Action(val label: StringFactory, val icon: Int, val onClick: () -> Unit) : TransactionDetailRow()
    class GlobalOperation(val operationCount: Int, val onClick: () -> Unit) : TransactionDetailRow()
}

/**
 * Collects the rows of the detail. A row without a value is left out, and so is a section that
 * gets no row.
 */
class TransactionDetailBuilder {
    private val rows = mutableListOf<TransactionDetailRow>()

    /**
     * Returns a copy, so rows added afterwards do not change a list already handed out.
     */
    fun build(): List<TransactionDetailRow> = rows.toList()

    /**
     * Sections nest: an empty inner section is removed before the outer one checks, so an outer
     * section whose only content was that empty section is removed too.
     */
    fun addSection(title: Int, content: TransactionDetailBuilder.() -> Unit) {
        val start = rows.size
        rows += TransactionDetailRow.Section(title)
        content()
        // Example: with 3 rows, start is 3 and the heading goes to index 3; if content adds
        // nothing, the size is 4, equal to start + 1, and the heading is dropped.
        if (rows.size == start + 1) rows.removeAt(start)
    }

    fun addRow(label: Int, value: String?, amount: Boolean = false, isChecked: Boolean = false, info: StringFactory? = null) {
        // A null value drops the row; an empty string is kept, and the fragment then shows the
        // label alone.
        if (value != null) rows += TransactionDetailRow.Row(label, value, amount, isChecked, info)
    }

    fun addInfo(color: Int, label: StringFactory) { rows += TransactionDetailRow.Info(color, label) }
    fun addTagRow(text: StringFactory, icon: Int) { rows += TransactionDetailRow.Tag(text, icon) }
    fun addCardRemittance(input: GlobalCardRemittanceInput) { rows += TransactionDetailRow.CardRemittance(input) }
    fun addPendingBanner() { rows += TransactionDetailRow.PendingBanner }
    fun addConsentMessage(text: Int?) { rows += TransactionDetailRow.ConsentMessage(text) }
    fun addFlagToggle(isFlagged: Boolean) { rows += TransactionDetailRow.FlagToggle(isFlagged) }
    fun addDownloadButton() { rows += TransactionDetailRow.DownloadButton }
    fun addMonthSelector(months: List<String>, currentIndex: Int) { rows += TransactionDetailRow.MonthSelector(months, currentIndex) }
    fun addVatTotal(label: Int, amount: String) { rows += TransactionDetailRow.VatTotal(label, amount) }
    fun addVatRate(label: StringFactory, amount: String) { rows += TransactionDetailRow.VatRate(label, amount) }
    fun addVatFooter() { rows += TransactionDetailRow.VatFooter }
    fun addAction(label: StringFactory, icon: Int, onClick: () -> Unit) { rows += TransactionDetailRow.Action(label, icon, onClick) }
}

/**
 * A new builder on each call, so no rows carry over between calls.
 */
fun transactionDetailContent(content: TransactionDetailBuilder.() -> Unit): List<TransactionDetailRow> =
    TransactionDetailBuilder().apply(content).build()

/** The head of the detail: the transaction, its amount and its category's colour. */
data class TransactionDetailHeader(val transaction: Transaction, val amount: Amount, val color: ColorFactory)

/** The category shown on the detail. */
data class TransactionCategory(val name: StringFactory, val icon: Int, val color: ColorFactory)

/**
 * Only strictly negative values count; zero is not negative.
 */
fun Amount.isNegative(): Boolean = value.signum() < 0

fun Amount.formatted(): String = formatText()

/** Null for a zero amount; the sign shown only [withSign]. */
fun Amount.formattedIfNotZeroOrNull(withSign: Boolean): String? =
    takeIf { value.signum() != 0 }?.let { if (withSign) formatText() else formatValue() }
