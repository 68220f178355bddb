package fr.lantabex.pulsar.sdk.authentication.datasource

import io.reactivex.Single

/**
 * Gives the Authorization header value of the REST calls ("Bearer ...").
 */
interface TokenProvider {
    fun getToken(): Single<String>
}

/**
 * Encrypts the confidential code before it is sent, when [shouldEncrypt].
 */
interface PasswordEncryptor {
    fun encryptPassword(password: String, shouldEncrypt: Boolean): String
}
