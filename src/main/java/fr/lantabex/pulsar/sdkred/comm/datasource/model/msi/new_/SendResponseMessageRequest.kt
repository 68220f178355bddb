/*
 * Jackson request body for sending a reply message: the constructor reads JSON keys and the
 * getters write the same keys, several differing from the property names.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class SendResponseMessageRequest
/**
 * Every parameter is non-null with no default, so callers must supply each value.
 */
@JsonCreator
constructor(
    @get:JsonProperty("to") @param:JsonProperty("to") val to: String,
    @get:JsonProperty("subject") @param:JsonProperty("subject") val subject: String,
    @get:JsonProperty("textBody") @param:JsonProperty("textBody") val message: String,
    @get:JsonProperty("isSaveToSent") @param:JsonProperty("isSaveToSent") val saveCopyCode: Int,
    @get:JsonProperty("msiAttachedFiles") @param:JsonProperty("msiAttachedFiles") val attachmentFiles: MessageAttachmentFilesRequest
)
