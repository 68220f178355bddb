/*
 * Declares an authentication step that starts with an optional secret and then exchanges a SAML
 * response for a token, each answered once through an RxJava Single.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource

import fr.lantabex.pulsar.sdk.authentication.datasource.response.InitAuthResponse
import fr.lantabex.pulsar.sdk.authentication.datasource.response.SamlResponse
import fr.lantabex.pulsar.sdk.authentication.datasource.response.TokenResponse

import io.reactivex.Single

interface AuthenticationStepUpManager {
    fun initAuthentication(secret: String?): Single<InitAuthResponse>
    fun exchangeSamlResponse(response: SamlResponse): Single<TokenResponse>
}
