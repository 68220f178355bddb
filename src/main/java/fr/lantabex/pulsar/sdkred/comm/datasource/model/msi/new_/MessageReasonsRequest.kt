/*
 * Request body for the reasons list, carrying bankCode under the "nuce" key; it is null by
 * default.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class MessageReasonsRequest @JsonCreator constructor(
    @JsonProperty("nuce") @get:JsonProperty("nuce") val bankCode: String? = null
)
