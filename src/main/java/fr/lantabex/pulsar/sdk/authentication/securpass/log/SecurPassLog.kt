package fr.lantabex.pulsar.sdk.authentication.securpass.log

/** A log line of the Securpass flows, marked as such. */
fun securPassLog(message: String): String = "SecurPass - $message"
