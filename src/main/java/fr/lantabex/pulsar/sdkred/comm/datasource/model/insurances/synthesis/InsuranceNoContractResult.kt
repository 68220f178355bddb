/*
 * Wraps the Encart object of a response as suggestion, which stays null when that key is missing.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

public data class InsuranceNoContractResult @JsonCreator constructor(
    @param:JsonProperty("Encart") @get:JsonProperty("Encart") val suggestion: InsuranceSuggestionResult? = null
)
