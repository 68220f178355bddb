/*
 * Pairs each state with two string resources, one returned by getMessage3ds and a default one, so
 * callers pick the getter that fits.
 */
package fr.lantabex.pulsar.securpass.ui.model

import fr.lantabex.pulsar.securpass.R

enum class SecurPassStateType(private val message3ds: Int, private val defaultMessage: Int) {
    TO_CONFIRM(R.string.securpass_transaction_to_confirm, R.string.securpass_generic_to_confirm),
    CONFIRMED(R.string.securpass_transaction_confirmed, R.string.securpass_generic_confirmed),
    EXPIRED(R.string.securpass_transaction_expired, R.string.securpass_generic_expired),
    DENIED(R.string.securpass_transaction_denied, R.string.securpass_generic_denied),
    /**
     * ALREADY_TREATED gives the same resource from both getters, so its text is the same whichever
     * getter is used.
     */
    ALREADY_TREATED(R.string.securpass_operation_already_treated, R.string.securpass_operation_already_treated);

    fun getMessage3ds(): Int = message3ds
    fun getDefaultMessage(): Int = defaultMessage
}
