/*
 * View pager page model holding only a title; equality compares that title.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.model

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class TransactionUnavailableViewPagerItem(
        override val title: StringFactory

) : ViewPagerItemUiModel()
