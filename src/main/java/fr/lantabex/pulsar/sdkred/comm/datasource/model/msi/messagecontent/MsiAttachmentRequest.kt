/*
 * Request body for fetching one attachment, identified by both the message id and the file name,
 * sent under the keys "messageId" and "fileName".
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class MsiAttachmentRequest @JsonCreator constructor(
  @JsonProperty("messageId") @get:JsonProperty("messageId")
  val messageId: String? = null,
  @JsonProperty("fileName") @get:JsonProperty("fileName")
  val fileName: String? = null
)
