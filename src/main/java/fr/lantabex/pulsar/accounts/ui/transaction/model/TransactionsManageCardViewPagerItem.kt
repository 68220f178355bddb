/*
 * Page variant whose only field is the title it overrides from ViewPagerItemUiModel.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.model

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class TransactionsManageCardViewPagerItem(
        override val title: StringFactory

) : ViewPagerItemUiModel()
