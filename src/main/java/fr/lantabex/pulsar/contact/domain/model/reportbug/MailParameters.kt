package fr.lantabex.pulsar.contact.domain.model.reportbug

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The mail that reports a bug: recipient, subject, copy and body.
 */
data class MailParameters(
    val to: String,
    val subject: StringFactory,
    val cc: String?,
    val text: String
)
