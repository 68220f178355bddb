package fr.lantabex.pulsar.securpass.domain.usecase.pin.controler

/**
 * Exception thrown when new pin and confirmation pin are different.
 */
object DifferentPinsException : Throwable()
