/*
 * One attached file for an outgoing message, with its content given as base64 text.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * name must be non-null; encoding and charset default to "Base64" and "utf-8" when left out.
 */
class MessageAttachmentFileRequest @JsonCreator constructor(
    @JsonProperty("File") @get:JsonProperty("File") val contentFile: String?, //base64 file
    @JsonProperty("C_type") @get:JsonProperty("C_type") val contentType: String?,
    @JsonProperty("Name") @get:JsonProperty("Name") val name: String, //file name
    @JsonProperty("Encoding") @get:JsonProperty("Encoding") val encoding: String = "Base64",
    @JsonProperty("Charset") @get:JsonProperty("Charset") val charset: String = "utf-8"
)
