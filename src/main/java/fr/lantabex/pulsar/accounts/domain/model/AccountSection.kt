package fr.lantabex.pulsar.accounts.domain.model

/**
 * Used to display accounts together.
 */
data class AccountSection(val family: AccountFamily,
                          val accounts: List<Account>)
