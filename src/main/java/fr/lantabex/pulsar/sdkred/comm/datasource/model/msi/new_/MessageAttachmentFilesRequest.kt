/*
 * Wraps the attached-file list under the "MsiAttachedFile" key, which is how SendNewMessageRequest
 * nests attachments; the list has no default.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class MessageAttachmentFilesRequest @JsonCreator constructor(
    @JsonProperty("MsiAttachedFile") @get:JsonProperty("MsiAttachedFile") val attachmentFileList: List<MessageAttachmentFileRequest>
)
