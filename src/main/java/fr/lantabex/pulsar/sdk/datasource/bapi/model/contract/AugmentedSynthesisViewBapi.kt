/*
 * Pairs a synthesis view's identification with its identity. Jackson fills both through the
 * annotated constructor, and neither may be null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.contract

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class AugmentedSynthesisViewBapi @JsonCreator constructor(
        @JsonProperty("identification") val identification: AugmentedSynthesisViewIdentificationBapi,
        @JsonProperty("identity") val identity: AugmentedSynthesisViewIdentityBapi
)
