package fr.lantabex.pulsar.sdk.authentication.datasource.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The form a sign-in page submits at its end (caught by the web view): the SAML value, and where
 * and how to send it.
 */
data class TransactionPost @JsonCreator constructor(
    @JsonProperty("value") val value: String = "",
    @JsonProperty("method") val method: String = "POST",
    @JsonProperty("action") val action: String = ""
)
