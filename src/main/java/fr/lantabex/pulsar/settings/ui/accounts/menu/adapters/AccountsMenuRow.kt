/*
 * Each subclass is one kind of row with its own fields, so a when over AccountsMenuRow can pick a
 * layout for each kind.
 */
package fr.lantabex.pulsar.settings.ui.accounts.menu.adapters

import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * A row of the accounts settings menu; the switch rows carry their state.
 */
sealed class AccountsMenuRow {
    data class AdvancedBanking(val title: StringFactory, val description: StringFactory) : AccountsMenuRow()

    /**
     * Only this row carries a NavigationKey.
     */
    data class QuickBalance(
        val title: StringFactory,
        val description: StringFactory,
        val destination: NavigationKey
    ) : AccountsMenuRow()

    data class TransactionSort(val title: StringFactory, val description: StringFactory) : AccountsMenuRow()

    /**
     * The switch rows hold checked, so a new switch state is shown by building a new row, for
     * example with copy.
     */
    data class DeferPayment(val checked: Boolean, val title: StringFactory, val subtitle: StringFactory) : AccountsMenuRow()

    data class OptimizePayment(val checked: Boolean, val title: StringFactory, val subtitle: StringFactory) : AccountsMenuRow()

    data class DiscreetMode(val checked: Boolean, val title: StringFactory, val subtitle: StringFactory) : AccountsMenuRow()
}
