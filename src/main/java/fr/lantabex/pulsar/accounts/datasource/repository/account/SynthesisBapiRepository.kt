/*
 * Loads the account list from one synthesis resource and answers every lookup by searching that
 * list. getAccounts fetches the resource through the data source, passes it through cacheResult
 * under a single collection key and maps it to domain accounts. The other methods call getAccounts
 * and take the first match with first, so an absent item makes the Single fail with
 * NoSuchElementException rather than emit null.
 */
package fr.lantabex.pulsar.accounts.datasource.repository.account

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.accounts.configuration.AccountsUrls
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.accounts.datasource.mappers.account.toDomain
import fr.lantabex.pulsar.accounts.domain.model.Account
import fr.lantabex.pulsar.accounts.domain.model.Card
import fr.lantabex.pulsar.accounts.domain.repository.AccountRepository
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import fr.lantabex.pulsar.sdk.datasource.bapi.model.contract.AugmentedSynthesisViewsBapi
import fr.lantabex.pulsar.sdk.datasource.cache.AccountsCollectionKey
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository

import io.reactivex.Single

class SynthesisBapiRepository(private val pulsarConfiguration: PulsarConfiguration,
                              cacheManager: CacheManager,
                              private val bapiDatasource: BAPIDataSource) : AbstractRepository(cacheManager), AccountRepository {

    /**
     * Read from the configuration on each access, not stored in a field.
     */
    private val synthesisUrl: String
        get() = pulsarConfiguration.accountsConfiguration().getUrl(AccountsUrls.SYNTHESIS)

    /**
     * The mapping to domain accounts runs after cacheResult, so both values of
     * withImmediateDebitCards go through the same cache key.
     */
    override fun getAccounts(withImmediateDebitCards: Boolean): Single<List<Account>> =
        cacheResult(AccountsCollectionKey.ACCOUNTS_LIST,
            bapiDatasource.getResource(synthesisUrl,
                object : TypeReference<AugmentedSynthesisViewsBapi>() {},
                mapOf("relationContext" to "1")))
            .map { it.toDomain(withImmediateDebitCards) }

    /**
     * Matches a card's pfmId, not the account's; true is passed so that immediate debit cards are
     * included in the search.
     */
    override fun getAccountByNumber(pfmId: String): Single<Account> =
        getAccounts(true).map { list -> list.first { account -> account.cards.any { card -> card.pfmId == pfmId } } }

    /**
     * Gets the account of the given identifier.
     *
     * @param id the identifier of the account that we are looking for
     * @return a single Observable to subscribe to that emit the account
     * if it has been found or raise an [Exception]
     */
    override fun getAccount(id: String): Single<Account> {
        // Calls getAccounts with its default argument and compares the account's own pfmId.
        return getAccounts().map { it.first { account -> account.pfmId == id } }
    }

    override fun getAccountByCardId(cardId: String): Single<Account> {
        return getAccounts(true).map { list -> list.first { account -> account.cards.any { card -> card.cardId == cardId } } }
    }

    /**
     * Flattens the cards of all accounts in list order; an id equal to either a card's pfmId or
     * its cardId matches, and the first hit wins.
     */
    override fun getCard(id: String): Single<Card> =
        getAccounts(true)
            .map { it.flatMap { account -> account.cards }.first { card -> card.pfmId == id || card.cardId == id } }
}
