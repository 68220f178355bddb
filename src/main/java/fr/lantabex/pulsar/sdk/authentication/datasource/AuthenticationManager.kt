package fr.lantabex.pulsar.sdk.authentication.datasource

import fr.lantabex.pulsar.sdk.authentication.datasource.model.AuthentRequestParameters
import fr.lantabex.pulsar.sdk.authentication.datasource.response.TokenResponse
import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * One way of signing in (WsBad session, OAuth with the authentication server): each call answers
 * with the next step of the sign-in, ending in [DacsStep.Success] with the token.
 */
interface AuthenticationManager {
    fun initAuthentication(authentParams: AuthentRequestParameters): Maybe<DacsStep>
    fun authenticate(credentials: Credentials): Maybe<DacsStep>
    fun fallback(): Maybe<DacsStep>
    fun cancelAuthentication(): Completable
    fun keepSessionAlive(): Completable
    fun logout(): Completable
    fun refreshToken(): Maybe<TokenResponse>
}

/**
 * What the user gives to sign in.
 */
sealed class Credentials {
    /** An identifier, its confidential code and, where the bank asks for one, a user number. */
    data class LoginPassword(val login: String, val password: String, val pin: String? = null) : Credentials()
}

/**
 * A step of the sign-in.
 */
sealed class DacsStep {
    /** The identifier and code are asked for; [hasPin] when a user number goes with them. */
    data class LoginPassword(val hasPin: Boolean) : DacsStep()

    /** The user is signed in. */
    data class Success(val token: TokenResponse) : DacsStep()

    /** The sign-in was refused. */
    object Failure : DacsStep()
}

/**
 * Thrown when a call needs a session and the session has ended.
 */
class SessionExpiredException(message: String? = "Session expired") : Exception(message)
