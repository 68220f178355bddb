/*
 * Request body naming the account and the option to cancel; as a data class it gets value
 * equality, copy and toString from its two fields.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class InternationalOptionCancellationRequest @JsonCreator constructor(
    @param:JsonProperty("CompteSupport")
    @get:JsonProperty("CompteSupport")
    val accountNumber: String,
    @param:JsonProperty("CurrentFormule")
    @get:JsonProperty("CurrentFormule")
    val optionId: String
)
