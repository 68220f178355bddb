package fr.lantabex.pulsar.sdk.authentication.datasource.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import okhttp3.HttpUrl

/**
 * An OAuth access token: from a token endpoint's JSON, or from the redirect url that ends an
 * implicit grant (its fragment or query holds access_token, expires_in, token_type).
 */
data class TokenResponse @JsonCreator constructor(
    @JsonProperty("access_token") val accessToken: String = "",
    @JsonProperty("expires_in") val expiresIn: Int = 0,
    @JsonProperty("refresh_token") val refreshToken: String = "",
    @JsonProperty("token_type") val tokenType: String = "Bearer"
) {
    constructor(redirectUrl: HttpUrl) : this(redirectUrl.responseParameters())

    private constructor(parameters: Map<String, String>) : this(
        parameters["access_token"].orEmpty(),
        parameters["expires_in"]?.toIntOrNull() ?: 0,
        parameters["refresh_token"].orEmpty(),
        parameters["token_type"] ?: "Bearer"
    )

    /** The Authorization header value. */
    val authorization: String get() = "$tokenType $accessToken"

    /** The access token, as the Wero (EPI) screens read it. */
    val oauthToken: String get() = accessToken
}

private fun HttpUrl.responseParameters(): Map<String, String> {
    val fromQuery = queryParameterNames.associateWith { queryParameter(it).orEmpty() }
    val fromFragment = fragment.orEmpty().split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to it.substringAfter('=') }
    return fromQuery + fromFragment
}
