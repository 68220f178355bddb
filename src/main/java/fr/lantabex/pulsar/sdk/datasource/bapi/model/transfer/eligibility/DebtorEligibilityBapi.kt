/*
 * Identifies the debtor of an eligibility check by an id and an idType. Both are required
 * constructor values.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferTypeBapi

data class DebtorEligibilityBapi @JsonCreator constructor(
        @param:JsonProperty("id")
        val id: String,

        @param:JsonProperty("idType")
        val idType: TransferTypeBapi
)
