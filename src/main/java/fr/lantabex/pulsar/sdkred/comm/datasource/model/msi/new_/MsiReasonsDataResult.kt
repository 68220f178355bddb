/*
 * Holds the reason entries read from the "Raisons" key; built without them, the list starts empty
 * rather than null.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

open class MsiReasonsDataResult @JsonCreator constructor(
    @JsonProperty("Raisons") @get:JsonProperty("Raisons") val reasons: List<MessageReasonDataResult> = arrayListOf()
)
