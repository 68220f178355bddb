/*
 * Declares a plain exception type that carries no message or cause of its own.
 */
package fr.lantabex.pulsar.sdkred.domain.exception

class UnknownRedException : Exception()
