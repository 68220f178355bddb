/*
 * Maps each case type to four string resource ids, one for each confirmation state, and exposes
 * them through plain getters.
 */
package fr.lantabex.pulsar.securpass.ui.model

import fr.lantabex.pulsar.securpass.R

enum class SecurPassCaseType(private val toConfirm: Int,
                             private val confirmed: Int,
                             private val expired: Int,
                             private val denied: Int) {
    MONO(R.string.securpass_sign_to_confirm, R.string.securpass_sign_confirmed, R.string.securpass_sign_expired, R.string.securpass_sign_denied),
    /**
     * MULTI points all four states at the same already-treated message, so its text never changes
     * with the state.
     */
    MULTI(R.string.securpass_operation_already_treated, R.string.securpass_operation_already_treated, R.string.securpass_operation_already_treated, R.string.securpass_operation_already_treated);

    fun getToConfirm(): Int = toConfirm
    fun getConfirmed(): Int = confirmed
    fun getExpired(): Int = expired
    fun getDenied(): Int = denied
}
