/*
 * Holds a transfer's amount, payer means id, remittance text and payee proxy hash under JSON keys
 * of the same names, used for both reading and writing.
 */
package fr.lantabex.pulsar.comm.bapi.model.payepi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.AmountBapi

/**
 * Every field defaults to null when its key is missing.
 */
data class EpiTransferCharacteristicsBapi @JsonCreator constructor(
        @JsonProperty("amount") @get:JsonProperty("amount") val amount: AmountBapi? = null,
        @JsonProperty("payerPaymentMeansId") @get:JsonProperty("payerPaymentMeansId") val payerPaymentMeansId: String? = null,
        @JsonProperty("remittanceInformation") @get:JsonProperty("remittanceInformation") val remittanceInformation: String? = null,
        @JsonProperty("payeeProxyHash") @get:JsonProperty("payeeProxyHash") val payeeProxyHash: String? = null
)
