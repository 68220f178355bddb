/*
 * Holds a transfer's fee amount, execution delay and additional information, each mapped to a JSON
 * key.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi

data class TransferIPInformationBapi(
        @param:JsonProperty("feeAmount")
        val feeAmount: AmountBapi = AmountBapi(),

        @param:JsonProperty("transferExecutionDelay")
        val transferExecutionDelay: String = "",

        @param:JsonProperty("additionalInformation")
        val additionalInformation: String = ""
)
