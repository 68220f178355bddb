/*
 * Models one transfer read from JSON as an immutable data class, holding its id, creation time,
 * debtor and creditor, amount, type, status and frequency, plus optional unique or standing
 * details. Jackson builds it through the annotated constructor, and it extends HalSingleResource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * Each JSON key matches its property name. The defaults let the class be built with no arguments.
 * remittanceInformation and transferStatus accept null but default to non-null values, while
 * uniqueTransfer and standingTransfer default to null. Generated equals, hashCode and copy cover
 * only these twelve constructor properties, not any state inherited from HalSingleResource.
 */
data class TransferBapi @JsonCreator constructor(

        @JsonProperty("transferId")
        val transferId: IdBapi = IdBapi(),

        @JsonProperty("creationDateTime")
        val creationDateTime: String = "",

        @JsonProperty("debtor")
        val debtor: DebtorCreditorBapi = DebtorCreditorBapi(),

        @JsonProperty("creditor")
        val creditor: DebtorCreditorBapi = DebtorCreditorBapi(),

        @JsonProperty("remittanceInformation")
        val remittanceInformation: String? = "",

        @JsonProperty("uniqueTransfer")
        val uniqueTransfer: UniqueTransferBapi? = null,

        @JsonProperty("standingTransfer")
        val standingTransfer: StandingTransferBapi? = null,

        @JsonProperty("transferType")
        val transferType: TransferTypeBapi = TransferTypeBapi(),

        @JsonProperty("transferStatus")
        val transferStatus: TransferStatusBapi? = TransferStatusBapi(),

        @JsonProperty("frequencyType")
        val frequencyType: FrequencyTypeBapi = FrequencyTypeBapi(),

        @JsonProperty("amount")
        val amount: AmountBapi = AmountBapi(),

        @JsonProperty("isAlterable")
        val isAlterable: Boolean = false
) : HalSingleResource()
