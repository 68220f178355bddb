package fr.lantabex.pulsar.sdkred.comm.datasource.model.wsexterne

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

/**
 * The parameters arrive under "Resultat" and are null when the response omits it.
 */
open class GetParamsResult(
    @param:JsonProperty("Resultat") val resultData: GetParamsAttributesResult? = null
) : WsBadResource()
