package fr.lantabex.pulsar.securpass.domain.usecase.pin.controler

/**
 * Exception which is thrown if pin validation is not respected.
 * @param pinValidationType cause of the error
 */
data class PinRulesException(
    val pinValidationType: PinValidationType
) : Throwable()
