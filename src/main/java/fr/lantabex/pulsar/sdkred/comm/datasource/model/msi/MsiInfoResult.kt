/*
 * Response wrapper whose contact emails sit under the Resultat key.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

/**
 * Extends WsBadResource; resultData stays null when Resultat is absent or null.
 */
open class MsiInfoResult @JsonCreator constructor(
    @JsonProperty("Resultat") @get:JsonProperty("Resultat") val resultData: MsiDataInfoResult? = null
) : WsBadResource()
