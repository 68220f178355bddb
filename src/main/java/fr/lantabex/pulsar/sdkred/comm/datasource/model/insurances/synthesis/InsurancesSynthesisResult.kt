/*
 * Reads a synthesis response whose Resultat field holds an InsurancesSynthesisResultData object,
 * null when absent, extending WsBadResource like the URL result.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

data class InsurancesSynthesisResult @JsonCreator constructor(
    @param:JsonProperty("Resultat") @get:JsonProperty("Resultat") val resultData: InsurancesSynthesisResultData? = null
) : WsBadResource()
