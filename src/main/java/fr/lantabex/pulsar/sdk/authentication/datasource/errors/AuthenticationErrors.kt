package fr.lantabex.pulsar.sdk.authentication.datasource.errors

import fr.lantabex.pulsar.sdk.authentication.datasource.DacsStep

import okhttp3.HttpUrl

/**
 * The authentication server refused a step: its error page url, or its error description, or a
 * message of the SDK's own.
 */
class AuthenticationServerException(
    val errorUrl: HttpUrl? = null,
    val errorDescription: String? = null,
    message: String? = null
) : Exception(message ?: errorDescription ?: errorUrl?.toString()) {

    constructor(errorUrl: HttpUrl) : this(errorUrl, null, null)

    /** What the user is shown. */
    val errorMessage: String get() = message ?: "Erreur d'authentification"

    /** What the logs get: the error url when there is one. */
    val technicalErrorDescription: String get() = errorUrl?.toString() ?: errorDescription.orEmpty()
}

/**
 * The sign-in sequence could not go on (an unexpected answer, a missing transaction).
 */
class GenericAuthenticationException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

/**
 * The identifier or code were refused.
 */
class AuthenticationFailedException(message: String? = null, val step: DacsStep? = null) : Exception(message)

/**
 * No valid token could be had.
 */
class InvalidTokenException(message: String? = null) : Exception(message)

/**
 * The user is not entitled to the service.
 */
class HabilitationException(message: String? = null) : Exception(message)
