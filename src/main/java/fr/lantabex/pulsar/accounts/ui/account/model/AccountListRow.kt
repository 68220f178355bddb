/*
 * Defines the closed set of row kinds an account list can hold, so code that renders or maps rows
 * can branch exhaustively over AccountListRow with when.
 */
package fr.lantabex.pulsar.accounts.ui.account.model

import fr.lantabex.pulsar.accounts.ui.common.model.AmountUIModel
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

sealed class AccountListRow {

    /**
     * Rows without data are singleton objects, so every use shares one instance.
     */
    object SearchUIModel : AccountListRow()

    object AggregationEntryPointUIModel : AccountListRow()

    data class SectionUIModel(val name: StringFactory) : AccountListRow()

    /**
     * Only label and the two booleans are required; casdenLoader and casdenPoints are independent
     * fields, so both can be set together.
     */
    data class AccountUIModel(
        val id: String?,
        val label: StringFactory,
        val owner: String?,
        val balance: AmountUIModel?,
        val outstandingAmount: AmountUIModel?,
        val bank: BankUIModel?,
        val shouldDisplayUnavailableMessage: Boolean,
        val casdenLoader: Boolean,
        val casdenPoints: StringFactory?,
    ) : AccountListRow()

    /**
     * Unlike the StringFactory texts elsewhere, icon is a plain Int.
     */
    data class CardUIModel(
        val id: String?,
        val icon: Int,
        val owner: String?,
        val currentIncur: AmountUIModel?,
        val nextIncur: AmountUIModel?,
        val number: String?,
        val shouldDisplayUnavailableMessage: Boolean
    ) : AccountListRow()

    data class WarningMessageUIModel(val message: StringFactory) : AccountListRow()

    data class DateMessageUIModel(val message: StringFactory) : AccountListRow()
}
