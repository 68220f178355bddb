/*
 * Turns repository account data into what account screens need: sections of accounts grouped by
 * family type, transfer ids, an account's family and loyalty points. Each method returning a
 * Single makes one repository call and at most maps its value, so errors pass through unchanged.
 */
package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.accounts.domain.model.Account
import fr.lantabex.pulsar.accounts.domain.model.AccountFamily
import fr.lantabex.pulsar.accounts.domain.model.AccountSection
import fr.lantabex.pulsar.accounts.domain.model.Card
import fr.lantabex.pulsar.accounts.domain.model.PersonOrganisationType
import fr.lantabex.pulsar.accounts.domain.repository.AccountRepository
import fr.lantabex.pulsar.accounts.domain.repository.PersonRepository
import fr.lantabex.pulsar.accounts.domain.repository.PfmSynchronizationRepository

import io.reactivex.Single

class AccountListUseCase(
    private val accountRepository: AccountRepository,
    private val pfmSynchronizationRepository: PfmSynchronizationRepository,
    private val personRepository: PersonRepository
) {

    fun getAccountSections(): Single<List<AccountSection>> {
        return accountRepository.getAccounts()
            .map { this.toAccountSections(it) }
    }

    /**
     * Loads the account by id, then formats its transfer id with getAccountTransferId; a failed
     * lookup fails the result.
     */
    fun getAccountTransferIdById(accountId: String): Single<String> {
        return accountRepository.getAccount(accountId)
            .map { this.getAccountTransferId(it) }
    }

    fun getCard(pfmId: String): Single<Card> {
        return accountRepository.getCard(pfmId)
    }

    fun getAccountFamily(accountId: String): Single<AccountFamily> {
        return accountRepository.getAccount(accountId)
            .map { it.family }
    }

    fun getAccountByCardId(cardId: String): Single<Account> {
        return accountRepository.getAccountByCardId(cardId)
    }

    fun getAccountTransferId(account: Account): String {
        // Example: entity code 12 and contract id 345 give "12-345".
        return "${account.entityCode}-${account.contractId}"
    }

    // One section per family type, in the order the types first appear
    private fun toAccountSections(accounts: List<Account>): List<AccountSection> {
        // groupBy never makes an empty group, so first() never throws; an empty account list
        // yields no sections.
        return accounts.groupBy { account -> account.family.type }
            .map { AccountSection(it.value.first().family, it.value) }
    }

    /**
     * Uses the constant personTypeCode as the person id and keeps only the relationship's loyalty
     * points.
     */
    fun getCasdenPoints(): Single<Float> =
        personRepository.getPersonRelationship(PersonOrganisationType.personTypeCode).map { it.loyaltyPoints }

}
