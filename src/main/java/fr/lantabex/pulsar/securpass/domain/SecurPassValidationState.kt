/*
 * States the validation use case publishes: Init when idle or reset, NeedValidation carrying the
 * transaction awaiting confirmation.
 */
package fr.lantabex.pulsar.securpass.domain

import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction

sealed class SecurPassValidationState {
    object Init: SecurPassValidationState()
    data class NeedValidation(val transaction: SecurPassTransaction): SecurPassValidationState()
}
