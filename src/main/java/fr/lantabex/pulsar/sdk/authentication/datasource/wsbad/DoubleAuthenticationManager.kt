/*
 * Routes authentication calls between an ICG manager and a WSBAD manager. initAuthentication fixes
 * a delegate that later authenticate and cancelAuthentication calls use, so it must run first;
 * otherwise the WSBAD manager answers. Keep-alive, logout and token refresh follow the DSP2 flag
 * at call time instead, and fallback always goes to ICG. These calls can therefore reach a manager
 * other than the one that authenticated.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad

import fr.lantabex.pulsar.sdk.authentication.configuration.isDsp2Active
import fr.lantabex.pulsar.sdk.authentication.datasource.AuthenticationManager
import fr.lantabex.pulsar.sdk.authentication.datasource.Credentials
import fr.lantabex.pulsar.sdk.authentication.datasource.DacsStep
import fr.lantabex.pulsar.sdk.authentication.datasource.model.AuthentRequestParameters
import fr.lantabex.pulsar.sdk.authentication.datasource.response.TokenResponse
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration

import io.reactivex.Completable
import io.reactivex.Maybe

class DoubleAuthenticationManager(
    private val configuration: PulsarConfiguration,
    private val icgAuthManager: AuthenticationManager,
    private val wsbadAuthManager: AuthenticationManager
) : AuthenticationManager {

    /**
     * Shared state that only initAuthentication writes; it starts on the WSBAD manager.
     */
    private var delegate: AuthenticationManager = wsbadAuthManager

    private fun getLoginManager(): AuthenticationManager =
            if (configuration.isDsp2Active()) icgAuthManager else wsbadAuthManager

    override fun authenticate(credentials: Credentials): Maybe<DacsStep> = delegate.authenticate(credentials)

    override fun cancelAuthentication(): Completable = delegate.cancelAuthentication()

    override fun fallback(): Maybe<DacsStep> = icgAuthManager.fallback()

    override fun initAuthentication(authentParams: AuthentRequestParameters): Maybe<DacsStep> {
        // A non-empty value always routes the authentication to the ICG manager
        delegate = if (authentParams.getIcgParameter().isNullOrEmpty()) {
            // With no ICG parameter, the DSP2 flag picks the manager, the same rule logout and
            // refreshToken use.
            getLoginManager()
        } else {
            icgAuthManager
        }
        return delegate.initAuthentication(authentParams)
    }

    /**
     * Makes the same choice as getLoginManager, with the flag read again on each call.
     */
    override fun keepSessionAlive(): Completable =
            if (configuration.isDsp2Active()) {
                icgAuthManager.keepSessionAlive()
            } else {
                wsbadAuthManager.keepSessionAlive()
            }

    override fun logout(): Completable = getLoginManager().logout()

    override fun refreshToken(): Maybe<TokenResponse> = getLoginManager().refreshToken()
}
