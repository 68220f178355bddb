/*
 * One entry from a reasons list, a label and a code read from "Libelle" and "Code"; both are
 * nullable and null by default.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

open class MessageReasonDataResult @JsonCreator constructor(
    @JsonProperty("Libelle") @get:JsonProperty("Libelle") val label: String? = null,
    @JsonProperty("Code") @get:JsonProperty("Code") val code: String? = null
)
