/*
 * Jackson builds the check answer as a chain of nested models: interaction resource, then check,
 * then characteristics, then device information, then each payment mean. Every property is
 * nullable and defaults to null, so a missing JSON key leaves that branch null.
 */
package fr.lantabex.pulsar.comm.bapi.model.payepi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.resources.HalInteractionResource
import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi

/**
 * The answer to the Wero enrolment check: whether this device is enrolled, the ceiling of one
 * transfer, and the wallet and payment means that the device holds.
 */
data class EpiCheckInteractionBapi @JsonCreator constructor(
    @JsonProperty("check") val check: EpiCheckBapi? = null
) : HalInteractionResource()

/**
 * Holds only the characteristics, so readers reach the enrolment data through
 * check?.characteristics.
 */
data class EpiCheckBapi @JsonCreator constructor(
    @JsonProperty("characteristics") val characteristics: EpiCheckCharacteristicsBapi? = null
)

/**
 * The indicator is a nullable Boolean, so callers must treat an absent value apart from false.
 */
data class EpiCheckCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("adhesionIndicator") val adhesionIndicator: Boolean? = null,
    @JsonProperty("maxUnitaryTransferAmount") val maxUnitaryTransferAmount: AmountBapi? = null,
    @JsonProperty("deviceAdhesionInformations") val deviceAdhesionInformations: EpiDeviceAdhesionInformationsBapi? = null
)

/**
 * paymentMeans may be null or empty.
 */
data class EpiDeviceAdhesionInformationsBapi @JsonCreator constructor(
    @JsonProperty("walletId") val walletId: String? = null,
    @JsonProperty("paymentMeans") val paymentMeans: List<EpiPaymentMeanBapi>? = null
)

/**
 * Pairs a payment mean's identifier with its IBAN; either may be null.
 */
data class EpiPaymentMeanBapi @JsonCreator constructor(
    @JsonProperty("paymentMeansId") val paymentMeansId: String? = null,
    @JsonProperty("iban") val iban: String? = null
)
