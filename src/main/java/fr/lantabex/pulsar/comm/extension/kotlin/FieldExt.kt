package fr.lantabex.pulsar.comm.extension.kotlin

/**
 * The [value] of an answer's field [name]; an answer without it is refused (IllegalStateException).
 */
fun <T : Any> requireField(value: T?, name: String): T = value ?: throw IllegalStateException("Missing field $name")
