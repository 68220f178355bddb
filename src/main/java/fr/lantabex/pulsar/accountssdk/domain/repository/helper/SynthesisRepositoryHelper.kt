package fr.lantabex.pulsar.accountssdk.domain.repository.helper

import fr.lantabex.pulsar.accounts.datasource.mappers.account.toDomain
import fr.lantabex.pulsar.accounts.domain.model.Account
import fr.lantabex.pulsar.sdk.datasource.bapi.model.contract.AugmentedSynthesisViewsBapi

/** Turns the bank's synthesis into the accounts, each with all its cards. */
class SynthesisRepositoryHelper {
    fun toAccounts(synthesis: AugmentedSynthesisViewsBapi): List<Account> = synthesis.toDomain(true)
}
