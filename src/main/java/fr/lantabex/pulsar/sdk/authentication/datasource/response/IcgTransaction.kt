package fr.lantabex.pulsar.sdk.authentication.datasource.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A sign-in transaction of the authentication server: its id, the step it waits on (the
 * validation units the user may use, each a list of factors) and, once done, the SAML response.
 */
data class IcgTransaction @JsonCreator constructor(
    @JsonProperty("id") val id: String = "",
    @JsonProperty("step") val step: IcgStep? = null,
    @JsonProperty("response") val response: IcgTransactionResponse? = null
)

data class IcgStep @JsonCreator constructor(
    @JsonProperty("phase") val phase: String? = null,
    @JsonProperty("validationUnits") val validationUnits: List<Map<String, List<AuthenticationFactor>>>? = null
)

/**
 * A way of proving identity in a validation unit (PASSWORD_LOOKUP, CLOUDCARD, SMS...).
 */
data class AuthenticationFactor @JsonCreator constructor(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("cloudCardRequestId") val cloudCardRequestId: String? = null,
    @JsonProperty("imageUrl") val imageUrl: String? = null
)

/**
 * The end of a transaction: a SAML assertion to post to [action].
 */
data class IcgTransactionResponse @JsonCreator constructor(
    @JsonProperty("status") val status: String? = null,
    @JsonProperty("saml2_post") val samlPost: TransactionPost? = null
)
