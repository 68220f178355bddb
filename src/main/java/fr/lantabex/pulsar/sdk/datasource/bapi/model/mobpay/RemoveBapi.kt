package fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi

/**
 * The removal of the digital card [digitalCardId] from the provider [digitalProviderId].
 */
data class RemoveBapi @JsonCreator constructor(
        @JsonProperty("digitalCardId") val digitalCardId: IdBapi?,
        @JsonProperty("digitalProviderId") val digitalProviderId: IdBapi?,
        @JsonProperty("digitalCardStatus") val digitalCardStatus: ShortTypologyBapi?,
        @JsonProperty("walletId") val walletId: String?
)
