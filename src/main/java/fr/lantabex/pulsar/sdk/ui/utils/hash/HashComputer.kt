package fr.lantabex.pulsar.sdk.ui.utils.hash

import fr.lantabex.pulsar.sdk.utils.hash.HashEncoder
import fr.lantabex.pulsar.sdk.utils.hash.hash
import java.security.MessageDigest

/**
 * Hashes what the app stores or sends without keeping it in clear: texts with [encoder], file
 * contents with SHA-256, both as lower-case hexadecimal.
 */
class HashComputer(private val encoder: HashEncoder) {

    fun hash(input: String): String = input.hash(encoder)

    fun computeHash(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}
