package fr.lantabex.pulsar.sdk.authentication.pisp

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The bank's answer to a payment initiation link: the payment's session ([encodedSession], [nonce]), where
 * the sign-in posts it ([action], [actionCancel]) and the page it goes back to ([urlRedirection], a path on
 * the link's host), and whether the payer must still sign in ([needIdentification]) or is known
 * ([userIdPisp] at [bankCodePisp]).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IdentificationPispResponse(
    @JsonProperty("needIdentification") val needIdentification: Boolean = true,
    @JsonProperty("userId") val userIdPisp: String = "",
    @JsonProperty("bankCode") val bankCodePisp: String = "",
    @JsonProperty("encodedSession") val encodedSession: String = "",
    @JsonProperty("nonce") val nonce: String = "",
    @JsonProperty("action") val action: String = "",
    @JsonProperty("actionCancel") val actionCancel: String = "",
    @JsonProperty("urlRedirection") val urlRedirection: String = ""
)
