package fr.lantabex.pulsar.securpass.domain.usecase.pin

import fr.lantabex.pulsar.securpass.domain.usecase.pin.controler.PinValidator
import io.reactivex.Completable

/**
 * A Securpass code entry: the local check of a code, its submission and the reset of the entry.
 */
abstract class PinValidationUseCase(protected val pinValidator: PinValidator) {
    abstract fun checkCode(code: String): Boolean
    abstract fun submitCode(code: String): Completable
    abstract fun reset()
}
