package fr.lantabex.pulsar.contactred.domain.model.list

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The legal notice shown at the top of a mailbox, before its messages.
 */
data class LegalMessage(val content: StringFactory) : MsiModel
