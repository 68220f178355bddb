/*
 * Wire model for a message-deletion request: one optional message id, read and written under the
 * JSON key "messageId".
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class DeleteMessageRequest @JsonCreator constructor(
    @JsonProperty("messageId") @get:JsonProperty("messageId")
    val messageId: String? = null
)
