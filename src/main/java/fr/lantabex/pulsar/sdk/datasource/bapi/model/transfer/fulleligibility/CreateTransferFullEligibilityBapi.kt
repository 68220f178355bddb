/*
 * Describes a transfer as a JSON body: the creditor and debtor parties, frequency, amount and
 * transfer type, plus optional one-off or standing-transfer details. Jackson builds it through the
 * annotated constructor, matching each parameter by its JSON property name. It inherits its HAL
 * single-resource behaviour from HalSingleResource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.fulleligibility

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.DebtorCreditorBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.FrequencyTypeBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.StandingTransferBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferTypeBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.UniqueTransferBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * Every parameter has a default, so the class can be built with no arguments. In that case
 * creditor and debtor each hold an empty string and a default TransferTypeBapi, and uniqueTransfer
 * and standingTransfer stay null.
 */
data class CreateTransferFullEligibilityBapi @JsonCreator constructor(
    @JsonProperty("creditor") val creditor: DebtorCreditorBapi = DebtorCreditorBapi(
        "",
        TransferTypeBapi()
    ),
    @JsonProperty("debtor") val debtor: DebtorCreditorBapi = DebtorCreditorBapi(
        "",
        TransferTypeBapi()
    ),
    @JsonProperty("frequencyType") val frequencyType: FrequencyTypeBapi = FrequencyTypeBapi(),
    @JsonProperty("amount") val amount: AmountBapi = AmountBapi(),
    @JsonProperty("transferType") val transferType: TransferTypeBapi = TransferTypeBapi(),
    @JsonProperty("uniqueTransfer") val uniqueTransfer: UniqueTransferBapi? = null,
    @JsonProperty("standingTransfer") val standingTransfer: StandingTransferBapi? = null
) : HalSingleResource()
