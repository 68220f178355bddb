/*
 * Another page variant of the sealed view pager model, holding just its title.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.model

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class TransactionsActionsViewPagerItem(
        override val title: StringFactory

) : ViewPagerItemUiModel()
