/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns 64 lowercase hex characters, two per
 * byte.
 */
package fr.lantabex.pulsar.sdk.utils.hash

import java.security.MessageDigest

internal class Sha256HashEncoder : HashEncoder {

    private val messageDigest by lazy { MessageDigest.getInstance("SHA-256") }

    override fun encode(input: String): String {
        return messageDigest
            .digest(input.toByteArray())
            .fold("") { str, it -> str + "%02x".format(it) }
    }
}
