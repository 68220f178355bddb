/*
 * Queries a bank account's checkbook capacity and order eligibility and places checkbook orders
 * through the BAPI data source. The two queries post the same account-identifier body to different
 * routes. Each answer is cached under an instance of its own result type, built from the entity
 * code and account id. A successful order invalidates every cached entry of both result types for
 * all accounts, not just the ordered one.
 */
package fr.lantabex.pulsar.comm.bapi.services.checkbookdocument

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.checkbookdocument.CheckbookOrderRequestAccountEligibilityBapi
import fr.lantabex.pulsar.comm.bapi.model.checkbookdocument.CheckbookOrderRequestAccountEligibilityCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.checkbookdocument.CheckbookRequestBapi
import fr.lantabex.pulsar.comm.bapi.model.checkbookdocument.CheckbookRequestResponseBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

internal class CheckbookDocumentApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * Although this is a read, it is sent as a post whose body wraps the account IdBapi. The cache
     * key is a CheckbookAccountCapacity built from only entityCode and accountId, so the result
     * type doubles as the key type, and orderCheckbook matches on that type.
     */
    fun getCheckbookAccountCapacity(accountEntityCode: String,
                                    accountId: String): Single<CheckbookAccountCapacity> =
        dataSource.postResource(
            router.resolve(CheckbookRoutes.CHECKBOOK_REQUEST_ACCOUNT_CAPACITY),
            object : TypeReference<CheckbookAccountCapacity>() {},
            CheckbookOrderRequestAccountEligibilityBapi(
                CheckbookOrderRequestAccountEligibilityCharacteristicsBapi(
                    IdBapi(accountEntityCode, accountId)
                )
            ),
            emptyList(),
            emptyList()
)
            .andCache(
                CheckbookAccountCapacity(
                    entityCode = accountEntityCode,
                    accountId = accountId
                )
            )

    /**
     * Sends the same body as getCheckbookAccountCapacity; only the route and the result and key
     * type differ.
     */
    fun getOrderCheckbookAccountEligibility(accountEntityCode: String,
                                            accountId: String): Single<CheckbookAccountEligibility> =
            dataSource.postResource(
                router.resolve(CheckbookRoutes.CHECKBOOK_ORDER_REQUEST_ACCOUNT_ELIGIBILITY),
                object : TypeReference<CheckbookAccountEligibility>() {},
                CheckbookOrderRequestAccountEligibilityBapi(
                    CheckbookOrderRequestAccountEligibilityCharacteristicsBapi(
                        IdBapi(accountEntityCode, accountId)
                    )
                ),
                emptyList(),
                emptyList()
)
                .andCache(
                    CheckbookAccountEligibility(
                        entityCode = accountEntityCode,
                        accountId = accountId
                    )
                )

    /**
     * The caller supplies the full request body. Invalidation goes straight to cacheManager and
     * runs only after the post succeeds.
     */
    fun orderCheckbook(checkbookRequest: CheckbookRequestBapi): Single<CheckbookRequestResponseBapi> =
        dataSource.postResource(
            router.resolve(CheckbookRoutes.CHECKBOOK_REQUEST),
            object : TypeReference<CheckbookRequestResponseBapi>() {},
            checkbookRequest,
            emptyList(),
            emptyList()
)
            .doOnSuccess {
                cacheManager.invalidate { key ->
                    key is CheckbookAccountCapacity || key is CheckbookAccountEligibility
                }
            }
}
