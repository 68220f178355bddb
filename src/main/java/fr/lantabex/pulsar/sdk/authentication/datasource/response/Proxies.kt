package fr.lantabex.pulsar.sdk.authentication.datasource.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One looked-up phone hash and whether it can receive a Wero (EPI) transfer.
 */
data class Proxies @JsonCreator constructor(
    @JsonProperty("proxyHash")
    @get:JsonProperty("proxyHash")
    val proxyHash: String?,
    @JsonProperty("eligible")
    @get:JsonProperty("eligible")
    val eligible: Boolean?
)
