/*
 * Holds the content of one message as read from a JSON result, mapping capitalized keys such as
 * UniqueId, FromAddr and HtmlBody to Kotlin properties; the text fields are nullable, and
 * attachments are listed only by name.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Property names differ from the JSON keys (messageId is UniqueId, subject is SubjectField), so
 * renaming a property keeps the wire format, while editing an annotation string changes it for
 * both reading and writing.
 */
open class MessageContentDataResult @JsonCreator constructor(
        @JsonProperty("UniqueId") @get:JsonProperty("UniqueId")
        val messageId: String? = null,
        @JsonProperty("FromName") @get:JsonProperty("FromName")
        val fromName: String? = null,
        @JsonProperty("FromAddr") @get:JsonProperty("FromAddr")
        val fromAddress: String? = null,
        @JsonProperty("DateField") @get:JsonProperty("DateField")
        val date: String? = null,
        @JsonProperty("SubjectField") @get:JsonProperty("SubjectField")
        val subject: String? = null,
        @JsonProperty("HtmlBody") @get:JsonProperty("HtmlBody")
        val htmlBody: String? = null,
        @JsonProperty("HtmlBodyContentType") @get:JsonProperty("HtmlBodyContentType")
        val htmlBodyContentType: String? = null,
        @JsonProperty("Charset") @get:JsonProperty("Charset")
        val charset: String? = null,
        @JsonProperty("TextBody") @get:JsonProperty("TextBody")
        val textBody: String? = null,
        @JsonProperty("AttachmentsList") @get:JsonProperty("AttachmentsList")
        val attachmentNameList: List<String> = ArrayList()
)
