/*
 * Reads a response whose Resultat field holds one string, left null when absent; the type extends
 * WsBadResource, so it inherits that class's members.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

public data class InsurancesUrlWithTokenResult @JsonCreator constructor(
    @param:JsonProperty("Resultat") @get:JsonProperty("Resultat") val resultData: String? = null
) : WsBadResource()
