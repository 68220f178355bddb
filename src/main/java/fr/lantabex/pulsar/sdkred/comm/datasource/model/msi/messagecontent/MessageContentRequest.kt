/*
 * Request body asking for one message's content, carrying only an optional id under the JSON key
 * "messageId".
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class MessageContentRequest @JsonCreator constructor(
        @JsonProperty("messageId") @get:JsonProperty("messageId")
        val messageId: String? = null
)
