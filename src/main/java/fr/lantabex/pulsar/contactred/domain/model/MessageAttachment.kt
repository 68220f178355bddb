package fr.lantabex.pulsar.contactred.domain.model

/**
 * An attachment downloaded from a secure message: its file name, MIME type and base64 content as
 * the server sends them; empty when the server sends no data.
 */
data class MessageAttachment(
    val name: String = "",
    val contentType: String = "",
    val contentFile: String = ""
)
