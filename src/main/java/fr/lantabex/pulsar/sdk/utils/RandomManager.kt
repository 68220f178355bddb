package fr.lantabex.pulsar.sdk.utils

import java.security.SecureRandom

/**
 * Draws the random characters that the encryptors put before a secret.
 */
class RandomManager(private val random: SecureRandom = SecureRandom()) {

    fun randomString(length: Int, alphabet: String = ALPHANUMERIC): String =
        (1..length).map { alphabet[random.nextInt(alphabet.length)] }.joinToString("")

    private companion object {
        const val ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}
