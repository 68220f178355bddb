package fr.lantabex.pulsar.sdk.authentication.configuration

/**
 * The settings of the OAuth sign-in against the authentication server: the authorize path
 * (relative to that server; "%auth-version%" is replaced when the url is built), the transaction
 * path, the keep-alive path, the redirect url that ends a sign-in, the credentials of the legacy
 * and DSP2 clients, the scopes and the parameters common to every authorize request.
 */
data class AuthenticationConfiguration(
    val authorizePath: String = "",
    val transactionPath: String = "",
    val keepAlivePath: String = "/dacswebssoissuer/keepalive.js",
    val webSsoPrefix: String = "",
    val redirectUrl: String = "",
    val credentials: AppCredentials = AppCredentials("", ""),
    val dsp2Credentials: AppCredentials = credentials,
    val scope: String = "",
    val scopeAccept: String = "",
    val certificatePath: String = "",
    val disableConsent: Boolean = false,
    val clientIds: Map<String, String> = emptyMap(),
    val commonParameters: Map<String, String> = mapOf("response_type" to "code", "redirect_uri" to redirectUrl)
) {
    /** The Basic authorization of [credentials], as the revoke endpoint takes it. */
    fun logoutToken(credentials: AppCredentials): String =
        android.util.Base64.encodeToString("${credentials.clientId}:${credentials.clientSecret}".toByteArray(), android.util.Base64.NO_WRAP)
}

/**
 * An OAuth client of the application.
 */
data class AppCredentials(val clientId: String, val clientSecret: String)
