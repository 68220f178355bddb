/*
 * Describes one attachment from a JSON result: its file name, a content type split into primary
 * and secondary parts, and its body held as a string.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unlike the nullable fields of MessageContentDataResult, these are non-null Strings that default
 * to empty text.
 */
open class MsiAttachmentDataResult @JsonCreator constructor(
        @JsonProperty("Filename") @get:JsonProperty("Filename")
        val fileName: String = "",
        @JsonProperty("CtypePrimary") @get:JsonProperty("CtypePrimary")
        val contentTypePrimary: String = "",
        @JsonProperty("CtypeSecondary") @get:JsonProperty("CtypeSecondary")
        val contentTypeSecundary: String = "",
        @JsonProperty("Body") @get:JsonProperty("Body")
        val content: String = ""
)
