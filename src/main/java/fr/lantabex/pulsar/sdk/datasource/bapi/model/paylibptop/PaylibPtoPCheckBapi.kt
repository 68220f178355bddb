/*
 * Holds a single characteristics object for a check, built through the @JsonCreator constructor
 * and typed as a HalInteractionResource, defaulting to a fresh PaylibCheckCharacteristicsBapi.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.paylibptop

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalInteractionResource

data class PaylibPtoPCheckBapi @JsonCreator constructor(
    @JsonProperty("characteristics")
    val characteristics: PaylibCheckCharacteristicsBapi = PaylibCheckCharacteristicsBapi()
) : HalInteractionResource()
