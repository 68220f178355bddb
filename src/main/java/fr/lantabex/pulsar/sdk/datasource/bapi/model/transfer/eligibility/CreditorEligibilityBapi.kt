/*
 * Identifies the creditor of an eligibility check by an id and an idType. Jackson sets both
 * through the constructor.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferTypeBapi

/**
 * Neither parameter has a default, so callers must pass both values.
 */
data class CreditorEligibilityBapi @JsonCreator constructor(
        @param:JsonProperty("id")
        val id: String,

        @param:JsonProperty("idType")
        val idType: TransferTypeBapi
)
