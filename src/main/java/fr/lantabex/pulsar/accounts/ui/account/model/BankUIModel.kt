/*
 * Pairs a bank name with two optional Int colours, each nullable on its own.
 */
package fr.lantabex.pulsar.accounts.ui.account.model

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class BankUIModel(
    val name: StringFactory,
    val leftColor: Int?,
    val rightColor: Int?,
)
