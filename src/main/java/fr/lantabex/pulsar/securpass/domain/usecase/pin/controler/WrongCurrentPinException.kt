package fr.lantabex.pulsar.securpass.domain.usecase.pin.controler

/**
 * Exception thrown when the current pin entered is invalid.
 * @param remainingTest remaining attempts count
 */
data class WrongCurrentPinException(
    val remainingTest: Int
) : Throwable()
