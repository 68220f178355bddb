/*
 * Represents a transfer request as exchanged in JSON: parties, amount, dates, status, typologies
 * and optional channel-specific details, on top of the HalSingleResource base. Each property
 * carries @JsonProperty twice, on the constructor parameter for reading and on the getter for
 * writing, so a payload keeps the same keys in both directions. Several Kotlin names differ from
 * their JSON keys: categoryType is "transferCategoryType", operationModeType is
 * "transferOperationModeType", and p2PInformation is "P2PInformation", with an uppercase P.
 * Changing either annotation alone would make reads and writes disagree.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.v2

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.DebtorCreditorBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferStatusBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility.TransferIPInformationBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility.TransferP2PInformationBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility.TransferRevolvingCreditInformationBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility.TransferWiseInformationBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * When built from Kotlin without arguments, transferId, debtor, creditor and amount default to
 * fresh empty instances. transferRequestType defaults to a ShortTypologyBapi built from an empty
 * string. Callers can therefore read these values without null checks. remittanceInformation and
 * requestedExecutionDate default to an empty string but are declared nullable, so callers must
 * still handle null. The standing schedule, status, category, operation mode and the four
 * eligibility-information objects start as null.
 */
data class TransferRequestBapi @JsonCreator constructor(
    @get:JsonProperty("transferId")
    @JsonProperty("transferId")
    val transferId: IdBapi = IdBapi(),
    @get:JsonProperty("debtor")
    @JsonProperty("debtor")
    val debtor: DebtorCreditorBapi = DebtorCreditorBapi(),
    @get:JsonProperty("creditor")
    @JsonProperty("creditor")
    val creditor: DebtorCreditorBapi = DebtorCreditorBapi(),
    @get:JsonProperty("remittanceInformation")
    @JsonProperty("remittanceInformation")
    val remittanceInformation: String? = "",
    @get:JsonProperty("requestedExecutionDate")
    @JsonProperty("requestedExecutionDate")
    val requestedExecutionDate: String? = "",
    @JsonProperty("standingTransfer")
    @get:JsonProperty("standingTransfer")
    val standingTransfer: StandingTransferRequestBapi? = null,
    @get:JsonProperty("transferStatus")
    @JsonProperty("transferStatus")
    val transferStatus: TransferStatusBapi? = null,
    @get:JsonProperty("transferRequestType")
    @JsonProperty("transferRequestType")
    val transferRequestType: ShortTypologyBapi = ShortTypologyBapi(""),
    @get:JsonProperty("amount")
    @JsonProperty("amount")
    val amount: AmountBapi = AmountBapi(),
    @get:JsonProperty("transferCategoryType")
    @JsonProperty("transferCategoryType")
    val categoryType: ShortTypologyBapi? = null,
    @get:JsonProperty("transferOperationModeType")
    @JsonProperty("transferOperationModeType")
    val operationModeType: ShortTypologyBapi? = null,
    @get:JsonProperty("iPInformation")
    @JsonProperty("iPInformation")
    val iPInformation: TransferIPInformationBapi? = null,
    @get:JsonProperty("P2PInformation")
    @JsonProperty("P2PInformation")
    val p2PInformation: TransferP2PInformationBapi? = null,
    @get:JsonProperty("revolvingCreditInformation")
    @JsonProperty("revolvingCreditInformation")
    val revolvingCreditInformation: TransferRevolvingCreditInformationBapi? = null,
    @get:JsonProperty("transferWiseInformation")
    @JsonProperty("transferWiseInformation")
    val transferWiseInformation: TransferWiseInformationBapi? = null
): HalSingleResource()
