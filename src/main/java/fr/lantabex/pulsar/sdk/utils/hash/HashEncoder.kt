/*
 * A one-method contract mapping a string to its hashed text form.
 */
package fr.lantabex.pulsar.sdk.utils.hash

fun interface HashEncoder {
    fun encode(input: String): String
}
