/*
 * Ties a synthesis view's key to contract identifiers, as Jackson reads them from JSON through the
 * annotated constructor.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.contract

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi

/**
 * The view key is required, while contractId and contractPfmId may each be null independently of
 * the other.
 */
data class AugmentedSynthesisViewIdentificationBapi @JsonCreator constructor(
        @JsonProperty("augmentedSynthesisViewId") val augmentedSynthesisViewId: AugmentedSynthesisViewIdBapi,
        @JsonProperty("contractId") val contractId: IdBapi?,
        @JsonProperty("contractPfmId") val contractPfmId: Int?
)
