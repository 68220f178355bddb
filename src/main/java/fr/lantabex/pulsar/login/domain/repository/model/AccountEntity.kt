/*
 * Pairs an account's identifiers with its formatted name and balance for the quick balance list,
 * exposing them through AugmentedAccountDetails.
 */
package fr.lantabex.pulsar.login.domain.repository.model

import fr.lantabex.pulsar.login.ui.quickbalance.model.AugmentedAccountDetails
import fr.lantabex.pulsar.sdk.domain.model.login.AccountIdEntity

/**
 * An account that the quick balance can show, with its identifiers.
 */
data class AccountEntity(
    val accountId: AccountIdEntity,
    override val displayName: String,
    override val balance: String,
    override val selected: Boolean = false
) : AugmentedAccountDetails {
    /**
     * A null id becomes an empty string, so callers never see null here.
     */
    override val id: String get() = accountId.id.orEmpty()
    override val encryptedId: String? get() = accountId.encryptedId

    fun withSelected(selected: Boolean) = copy(selected = selected)
}
