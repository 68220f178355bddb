package fr.lantabex.pulsar.sdk.authentication.datasource.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The answer to an authorize request: the form that starts the sign-in transaction.
 */
data class InitAuthResponse @JsonCreator constructor(
    @JsonProperty("method") override val method: String = "GET",
    @JsonProperty("action") override val action: String? = null,
    @JsonProperty("parameters") override val parameters: Map<String, String> = emptyMap()
) : FullRedirectResponse
