/*
 * Extension that hashes the receiver string with the encoder passed in.
 */
package fr.lantabex.pulsar.sdk.utils.hash

fun String.hash(encoder: HashEncoder) = encoder.encode(this)
