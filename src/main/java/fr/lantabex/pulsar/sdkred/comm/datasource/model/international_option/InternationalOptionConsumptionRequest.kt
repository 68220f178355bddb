/*
 * Request body that carries only the account number under a single key; as a data class, its
 * instances compare by value.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class InternationalOptionConsumptionRequest @JsonCreator constructor(
    @param:JsonProperty("CompteSupport")
    @get:JsonProperty("CompteSupport")
    val accountNumber: String
)
