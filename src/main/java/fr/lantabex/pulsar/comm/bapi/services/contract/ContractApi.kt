package fr.lantabex.pulsar.comm.bapi.services.contract

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.searchaccounteasybalance.SearchAccountEasyBalanceBapi
import fr.lantabex.pulsar.comm.bapi.model.searchaccounteasybalance.SearchAccountEasyBalanceCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.meniga.cache.AccountsCollectionKey
import fr.lantabex.pulsar.sdk.datasource.bapi.model.contract.AugmentedSynthesisViewsBapi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The contract services: the augmented synthesis views of the user's contracts.
 */
class ContractApi(
        cacheManager: CacheManager,
        router: RouteResolver,
        dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getAugmentedSynthesisViews(): Single<AugmentedSynthesisViewsBapi> =
        getResource(ContractRoutes.AUGMENTED_SYNTHESIS_VIEWS)

    /**
     * The synthesis of the user's accounts (for the PFM references [userPfmRefs], all when empty),
     * with the advanced banking's accounts when [advancedBanking]; kept until refreshed or reset.
     */
    fun getSynthesis(userPfmRefs: List<String>, advancedBanking: Boolean): Single<AugmentedSynthesisViewsBapi> =
        synthesis(userPfmRefs, advancedBanking).andCache(AccountsCollectionKey.ACCOUNTS_LIST)

    /** The synthesis asked again of the server, for all the user's accounts. */
    fun refreshSynthesis(advancedBanking: Boolean): Single<AugmentedSynthesisViewsBapi> =
        synthesis(emptyList(), advancedBanking).andCache(AccountsCollectionKey.ACCOUNTS_LIST, forceRefresh = true)

    private fun synthesis(userPfmRefs: List<String>, advancedBanking: Boolean): Single<AugmentedSynthesisViewsBapi> =
        getResource(ContractRoutes.AUGMENTED_SYNTHESIS_VIEWS, params = listOf("relationContext" to "1", "advancedBanking" to advancedBanking)
                + userPfmRefs.map { "userPfmRefs" to it })

    /** Forgets the synthesis kept, so the next one is asked of the server. */
    fun resetContracts() = invalidateCache(AccountsCollectionKey.ACCOUNTS_LIST)

    fun updateUserPfmRefs(userPfmRefs: List<String>): Completable =
        putResource(userPfmRefs, ContractRoutes.USER_PFM_REFS).andClearCache(AccountsCollectionKey.ACCOUNTS_LIST)

    fun removeAccount(accountIdentifier: String): Completable =
        deleteResource(ContractRoutes.ACCOUNT, accountIdentifier).andClearCache(AccountsCollectionKey.ACCOUNTS_LIST)

    fun removeUserPfmRef(userPfmRef: Int): Completable =
        deleteResource(ContractRoutes.USER_PFM_REF, userPfmRef.toString()).andClearCache(AccountsCollectionKey.ACCOUNTS_LIST)

    /** The user's contracts that the contract search finds among [contracts] (all when empty). */
    fun getContracts(contracts: List<Any>, pfmIndicator: Boolean): Single<AugmentedSynthesisViewsBapi> =
        postResource(SearchAccountEasyBalanceBapi(SearchAccountEasyBalanceCharacteristicsBapi(pfmIndicator, null, contracts)),
            ContractRoutes.SEARCH)

    /** Gives the account [identifier] the [label] and [owner] that the user chose. */
    fun updateAccount(identifier: String, label: String, owner: String): Completable =
        putResource(mapOf("label" to label, "ownerLabel" to owner), ContractRoutes.ACCOUNT, identifier)
            .andClearCache(AccountsCollectionKey.ACCOUNTS_LIST)

    /** Gives the card [identifier] the [label] and holder [owner] that the user chose. */
    fun updateCard(identifier: String, label: String, owner: String): Completable =
        putResource(mapOf("label" to label, "holderName" to owner), ContractRoutes.CARD, identifier)
            .andClearCache(AccountsCollectionKey.ACCOUNTS_LIST)
}
