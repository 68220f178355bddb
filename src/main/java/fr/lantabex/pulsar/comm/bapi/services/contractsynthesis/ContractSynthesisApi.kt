/*
 * Fetches account and loan synthesis views through the shared ApiFacade helpers. Each Single is
 * passed to andCache under a key built from the same id that fills the route.
 */
package fr.lantabex.pulsar.comm.bapi.services.contractsynthesis

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.meniga.cache.AccountView
import fr.lantabex.pulsar.comm.meniga.cache.LoanView

import io.reactivex.rxjava3.core.Single

class ContractSynthesisApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * The id both fills the route and builds the AccountView cache key, so the request and its key
     * always name the same account.
     */
    fun getAccountSynthesisView(accountSynthesisViewId: String): Single<AccountSynthesisView> {
        return getResource<AccountSynthesisView>(
            ContractSynthesisRoutes.ACCOUNT_SYNTHESIS_VIEW, accountSynthesisViewId
        ).andCache(AccountView(accountSynthesisViewId))
    }

    /**
     * Same pattern as the account lookup, with coreId feeding both the route and the LoanView key.
     */
    fun getLoanSynthesisView(coreId: String): Single<LoanSynthesisView> {
        return getResource<LoanSynthesisView>(
            ContractSynthesisRoutes.LOAN_SYNTHESIS_VIEW, coreId
        ).andCache(LoanView(coreId))
    }

}
