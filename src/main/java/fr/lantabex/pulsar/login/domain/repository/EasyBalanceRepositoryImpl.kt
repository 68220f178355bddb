/*
 * Fetches the augmented synthesis views through contractApi, keeps the list in items, and answers
 * every query from it: internal accounts only by default, all views with pfmIndicator, then
 * filtered by identifier.
 */
package fr.lantabex.pulsar.login.domain.repository

import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.contract.AugmentedSynthesisViewBapi
import fr.lantabex.pulsar.sdk.domain.model.login.AccountIdEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Reads the quick balance accounts from the augmented synthesis views: the bank's own accounts for
 * the classic quick balance, the aggregated ones too when [pfmIndicator] is set.
 */
class EasyBalanceRepositoryImpl(private val contractApi: ContractApi) : EasyBalanceRepository {

    /**
     * Null until the first successful fetch and again after refreshEasyBalance; a failed fetch
     * leaves it null, so the next call tries again.
     */
    private var items: List<AugmentedSynthesisViewBapi>? = null

    override fun refreshEasyBalance() {
        items = null
    }

    override fun loadEasyBalance(): Completable = getEasyBalanceItems().ignoreElement()

    /**
     * The list is cached in doOnSuccess, so only a successful answer is kept.
     */
    private fun views(): Single<List<AugmentedSynthesisViewBapi>> =
        items?.let { Single.just(it) }
            ?: contractApi.getAugmentedSynthesisViews().map { it.items.toList() }.doOnSuccess { items = it }

    override fun getEasyBalanceItems(): Single<List<AugmentedSynthesisViewBapi>> =
        views().map { list -> list.filter { it.identity.internalIndicator } }

    override fun getEasyBalanceItem(accountId: AccountIdEntity): Single<AugmentedSynthesisViewBapi> =
        getEasyBalanceItems().map { list ->
            list.firstOrNull { it.identification.augmentedSynthesisViewId.id == accountId.id }
                ?: throw NoSuchElementException("No account ${accountId.id}")
        }

    override fun getAugmentedSynthesisViews(pfmIndicator: Boolean): Single<List<AugmentedSynthesisViewBapi>> =
        if (pfmIndicator) views() else getEasyBalanceItems()

    override fun getSelectedAugmentedSynthesisViews(
        accountIds: List<AccountIdEntity>,
        pfmIndicator: Boolean
    ): Single<List<AugmentedSynthesisViewBapi>> {
        // Matches on augmentedSynthesisViewId, not contractId; unknown ids are skipped, so the
        // result may be shorter than accountIds and follows the synthesis order.
        val ids = accountIds.map { it.id }
        return getAugmentedSynthesisViews(pfmIndicator)
            .map { list -> list.filter { it.identification.augmentedSynthesisViewId.id in ids } }
    }
}
