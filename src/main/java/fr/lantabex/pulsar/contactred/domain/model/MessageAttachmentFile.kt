/*
 * Holds one attachment's file name together with an optional content type and optional file
 * content.
 */
package fr.lantabex.pulsar.contactred.domain.model

data class MessageAttachmentFile(
    val name: String,
    val contentType: String?,
    val contentFile: String?
)
