/*
 * Jackson-deserialized description of one transfer method, carrying the operation mode type and
 * optional IP and peer-to-peer details.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi

/**
 * The JSON key "id" fills transferOperationModeType, and every property defaults to null when its
 * key is absent.
 */
data class TransferMethodBapi @JsonCreator constructor(
        @JsonProperty("id")
        val transferOperationModeType: ShortTypologyBapi? = null,
        @JsonProperty("iPInformation")
        val iPInformation: TransferIPInformationBapi? = null,
        @JsonProperty("transferP2PInformation")
        val transferP2PInformation: TransferP2PInformationBapi? = null
)
