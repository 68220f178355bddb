/*
 * Reads one debtor or creditor party of a transfer from JSON, with an identifier, its typed id
 * kind, and several optional labels.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every parameter has a default, so a no-argument instance is possible. The labels are nullable
 * yet default to empty strings, so null appears only when passed explicitly.
 */
data class DebtorCreditorBapi @JsonCreator constructor(
    @JsonProperty("id") val id: String = "",
    @JsonProperty("idType") val idType: TransferTypeBapi = TransferTypeBapi(),
    @JsonProperty("referenceLabel") val referenceLabel: String? = "",
    @JsonProperty("transferLabel") val transferLabel: String? = "",
    @JsonProperty("ownerLabel") val ownerLabel: String? = "",
    @JsonProperty("reference") val reference: String? = "",
    @JsonProperty("accountLabel") val accountLabel: String? = ""
)
