/*
 * Models a transfer eligibility payload that Jackson binds from JSON through the annotated
 * constructor. It groups the creditor and debtor identifiers, the frequency type, the amount and
 * an optional list of transfer types, and inherits from HalSingleResource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.FrequencyTypeBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferTypeBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * Creditor and debtor default to an empty id with a default TransferTypeBapi, and transferTypes is
 * the only nullable property. The generated equals and hashCode use only these constructor
 * properties.
 */
data class CreateTransferEligibilityBapi @JsonCreator constructor(
        @param:JsonProperty("creditor")
        val creditor: CreditorEligibilityBapi = CreditorEligibilityBapi("", TransferTypeBapi()),

        @param:JsonProperty("debtor")
        val debtor: DebtorEligibilityBapi = DebtorEligibilityBapi("", TransferTypeBapi()),

        @param:JsonProperty("frequencyType")
        val frequencyType: FrequencyTypeBapi = FrequencyTypeBapi(),

        @param:JsonProperty("amount")
        val amount: AmountBapi = AmountBapi(),

        @param:JsonProperty("transferTypes")
        val transferTypes: List<TransferTypeBapi>? = null
) : HalSingleResource()
