/*
 * Starts authentication by building form parameters and asking the service caller to open the
 * sequence at the configured authorize URL, and exchanges a SAML response for a token built from a
 * normalized URL. Parameters are added in a fixed order: common ones, scope, credentials, bank
 * code, then an optional id_token_hint, and a later key replaces an earlier one. Credentials come
 * from the DSP2 set when DSP2 is active, otherwise from the standard set.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import fr.lantabex.pulsar.sdk.authentication.configuration.AppCredentials
import fr.lantabex.pulsar.sdk.authentication.configuration.getAuthorizeUrl
import fr.lantabex.pulsar.sdk.authentication.configuration.isDsp2Active
import fr.lantabex.pulsar.sdk.authentication.datasource.response.InitAuthResponse
import fr.lantabex.pulsar.sdk.authentication.datasource.response.SamlResponse
import fr.lantabex.pulsar.sdk.authentication.datasource.response.TokenResponse
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.url.UrlNormalizer
import io.reactivex.Single
import okhttp3.HttpUrl

internal class WebViewStepUpManager(
    private val caller: AuthentServiceCaller,
    private val config: PulsarConfiguration,
    private val urlNormalizer: UrlNormalizer
) : AuthenticationStepUpManager {
    override fun initAuthentication(loginHint: String?): Single<InitAuthResponse> {
        // A null prompt is passed here, so this path never adds the prompt parameter.
        return requestInitAuth(loginHint, null)
    }

    override fun exchangeSamlResponse(samlResponse: SamlResponse): Single<TokenResponse> {
        return caller.authorizeBAPI(samlResponse)
            .map { url -> TokenResponse(urlNormalizer.normalize(url)) }
    }

    private val authenticationConfiguration get() = config.authConfig

    private fun requestInitAuth(
        loginHint: String?,
        prompt: String?
    ): Single<InitAuthResponse> {
        // toMutableMap copies the map, so the additions below leave the configured common
        // parameters untouched.
        val params = authenticationConfiguration.commonParameters.toMutableMap()
        params += "scope" to config.authConfig.scope
        addCredentials(
            params,
            if (config.isDsp2Active()) {
                authenticationConfiguration.dsp2Credentials
            } else {
                authenticationConfiguration.credentials
            }
        )
        params += bankCodeParam(config)

        loginHint
            ?.let { params += idTokenHintParam(it) }
        prompt
            ?.let { params += "prompt" to it }

        val authorizeUrl = config.getAuthorizeUrl()
        // An unparseable URL throws IllegalStateException at call time, not as an error inside the
        // returned Single.
        val url = authorizeUrl.toHttpUrlOrNull()
            ?: error("Incorrect URL: $authorizeUrl")
        return caller.initAuthenticationSequence(url, params)
    }

    private fun bankCodeParam(configuration: PulsarConfiguration) = "cdetab" to configuration.user.bankCode

    private fun idTokenHintParam(loginHint: String) = "id_token_hint" to loginHint

    /**
     * These overwrite any client_id or client_secret already set by the common parameters.
     */
    private fun addCredentials(params: MutableMap<String, String>, credentials: AppCredentials) {
        params += mapOf(
            "client_id" to credentials.clientId,
            "client_secret" to credentials.clientSecret
        )
    }
}
