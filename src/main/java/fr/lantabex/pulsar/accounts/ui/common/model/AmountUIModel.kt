/*
 * Sealed base for how an amount is shown: a message and an optional color.
 */
package fr.lantabex.pulsar.accounts.ui.common.model

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

sealed class AmountUIModel(val message: StringFactory, val color: Int?)
