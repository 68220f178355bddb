/*
 * Implements Base64Encoder with Android's Base64 using NO_WRAP, so encoded text has no line
 * breaks.
 */
package fr.lantabex.pulsar.sdk.utils

import android.util.Base64

object AndroidBase64Encoder: Base64Encoder {

    override fun encode(clearText: ByteArray): String {
        return Base64.encodeToString(clearText, Base64.NO_WRAP)
    }

    override fun decode(encoded: String): ByteArray {
        return Base64.decode(encoded, Base64.NO_WRAP)
    }

    override fun encode(clearText: String): String {
        // Kotlin's toByteArray encodes the string as UTF-8 by default.
        return Base64.encodeToString(clearText.toByteArray(), Base64.NO_WRAP)
    }

}
