/*
 * Carries a response's Resultat string in resultData, which defaults to null, alongside whatever
 * WsBadResource provides.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

open class GetInsurancesTokenResult(
    @param:JsonProperty("Resultat") @get:JsonProperty("Resultat") val resultData: String? = null
) : WsBadResource()
