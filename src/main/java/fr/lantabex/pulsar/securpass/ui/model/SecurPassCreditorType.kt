/*
 * Holds, for simple and complete creditor additions, the string resource for each of four states:
 * to confirm, confirmed, expired and denied. Callers choose the type, then the getter matching the
 * state.
 */
package fr.lantabex.pulsar.securpass.ui.model

import fr.lantabex.pulsar.securpass.R

enum class SecurPassCreditorType(private val toConfirm: Int, private val confirmed: Int,
                                 private val expired: Int, private val denied: Int) {
    SIMPLE(R.string.securpass_add_creditor_to_confim_simple, R.string.securpass_add_creditor_confirmed_simple,
            R.string.securpass_add_creditor_expired_simple, R.string.securpass_add_creditor_denied_simple),
    /**
     * COMPLETE uses the iban-named resources for its last three states.
     */
    COMPLETE(R.string.securpass_add_creditor_to_confirm, R.string.securpass_add_creditorconfirmee_iban,
            R.string.securpass_add_creditorexpiree_iban, R.string.securpass_add_creditorrefuse_iban);

    fun getToConfirm(): Int = toConfirm
    fun getConfirmed(): Int = confirmed
    fun getExpired(): Int = expired
    fun getDenied(): Int = denied
}
