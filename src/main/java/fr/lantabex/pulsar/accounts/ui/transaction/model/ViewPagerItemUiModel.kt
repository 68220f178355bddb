/*
 * Sealed root of the view pager page models; every concrete subclass must provide a title.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.model

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

sealed class ViewPagerItemUiModel {
    abstract val title: StringFactory
}
