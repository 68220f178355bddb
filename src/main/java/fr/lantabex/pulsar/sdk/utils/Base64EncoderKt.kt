/*
 * Adds a shorthand that Base64-encodes a string through the given encoder.
 */
package fr.lantabex.pulsar.sdk.utils

fun String.b64(encoder: Base64Encoder): String = encoder.encode(this)
