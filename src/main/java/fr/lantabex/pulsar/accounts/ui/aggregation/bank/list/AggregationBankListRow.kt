package fr.lantabex.pulsar.accounts.ui.aggregation.bank.list

import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The rows of the list of banks to add: a title, the search entry, a loader while the banks load, and the banks.
 */
sealed class AggregationBankListRow {
    object TitleUIModel : AggregationBankListRow()
    object SearchUIModel : AggregationBankListRow()
    object LoadUIModel : AggregationBankListRow()

    /** A bank, with its name, its icon and the id its sign-in form is asked for. */
    data class BankUIModel(val name: StringFactory, @DrawableRes val icon: Int, val id: Int) : AggregationBankListRow()
}
