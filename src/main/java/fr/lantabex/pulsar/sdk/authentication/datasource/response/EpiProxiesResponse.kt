package fr.lantabex.pulsar.sdk.authentication.datasource.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Response object with a list of proxies
 */
data class EpiProxiesResponse @JsonCreator constructor(

    @JsonProperty("indicators")
    @get:JsonProperty("indicators")
    val indicators: List<Proxies>?,

    @JsonProperty("expiresAt")
    @get:JsonProperty("expiresAt")
    val expiresAt: String?,
    @JsonProperty("truncated")
    @get:JsonProperty("truncated")
    val truncated: Boolean?
)
