/*
 * Page variant with a single title, so data class equality depends on it alone.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.model

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class TransactionsHistoryViewPagerItem(
        override val title: StringFactory

) : ViewPagerItemUiModel()
