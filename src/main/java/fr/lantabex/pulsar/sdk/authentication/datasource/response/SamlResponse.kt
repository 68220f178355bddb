package fr.lantabex.pulsar.sdk.authentication.datasource.response

/**
 * The SAML assertion that closes a sign-in or step-up transaction, sent to [action] as the
 * SAMLResponse field.
 */
data class SamlResponse(
    val value: String,
    override val method: String,
    override val action: String?
) : FullRedirectResponse {
    override val parameters: Map<String, String> get() = mapOf("SAMLResponse" to value)
}
