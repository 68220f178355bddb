package fr.lantabex.pulsar.sdk.authentication.datasource.request

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Request with Proxy
 */
data class EpiProxy @JsonCreator constructor(
    @JsonProperty("proxies")
    @get:JsonProperty("proxies")
    val proxies: List<ProxyHash>?
)
