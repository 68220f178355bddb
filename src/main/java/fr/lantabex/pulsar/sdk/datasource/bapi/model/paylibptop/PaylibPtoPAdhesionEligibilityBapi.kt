/*
 * Wraps eligibility characteristics in a HAL interaction resource, so they arrive together with
 * whatever the base class holds.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.paylibptop

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalInteractionResource

/**
 * The characteristics property is non-nullable and defaults to an empty characteristics object, so
 * the class can be built with no arguments.
 */
data class PaylibPtoPAdhesionEligibilityBapi @JsonCreator constructor(
        @JsonProperty("characteristics") val characteristics:
                                         PaylibPtoPAdhesionEligibilityCharacteristicsBapi =
                                                 PaylibPtoPAdhesionEligibilityCharacteristicsBapi()
) : HalInteractionResource()
