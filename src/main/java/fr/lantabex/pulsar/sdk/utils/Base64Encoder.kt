/*
 * Declares Base64 encoding of bytes or strings, and decoding back to bytes.
 */
package fr.lantabex.pulsar.sdk.utils

interface Base64Encoder {
    fun encode(clearText: ByteArray): String
    fun decode(encoded: String): ByteArray
    fun encode(clearText: String): String
}
