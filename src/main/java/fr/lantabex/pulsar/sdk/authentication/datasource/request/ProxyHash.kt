package fr.lantabex.pulsar.sdk.authentication.datasource.request

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The hash of a phone number whose Wero (EPI) proxy is looked up.
 */
data class ProxyHash @JsonCreator constructor(
    @JsonProperty("proxyHash")
    @get:JsonProperty("proxyHash")
    val proxyHash: String
)
