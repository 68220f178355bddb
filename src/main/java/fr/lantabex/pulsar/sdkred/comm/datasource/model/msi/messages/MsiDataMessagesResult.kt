/*
 * Carries a page of message headers with a used-space count and an end flag; each value is read
 * from and written to the same JSON key, such as "IsEnd".
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messages

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

open class MsiDataMessagesResult @JsonCreator constructor(
    @JsonProperty("SpaceUsed") @get:JsonProperty("SpaceUsed") val spaceUsed: Int = 0,
    @JsonProperty("IsEnd") @get:JsonProperty("IsEnd") val isEnd: Boolean = false,
    @JsonProperty("HeadersList") @get:JsonProperty("HeadersList") val headersList: List<MsiMessageHeader> = arrayListOf()
)
