/*
 * Pairs a title and content string factory for one detailed-information entry, with an
 * isAccountPro flag that defaults to false.
 */
package fr.lantabex.pulsar.directdebit.ui.coremandates.coremandatedetailedinformation.adapter

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class DetailedInformationEntries(
    val title: StringFactory,
    val content: StringFactory,
    val isAccountPro: Boolean = false
)
