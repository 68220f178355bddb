package fr.lantabex.pulsar.comm.bapi.services.homeloan

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.homeloan.AcknowledgeHomeLoanFolderBapi
import fr.lantabex.pulsar.comm.bapi.model.homeloan.AcknowledgeReceiptOfferBapi
import fr.lantabex.pulsar.comm.bapi.model.homeloan.CalculateDayBeforeSigningBapi
import fr.lantabex.pulsar.comm.bapi.model.homeloan.CoolingOffPeriodBeforeSigningBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

/**
 * Home loan endpoints. The days-before-signing calculation is a POST, yet its result is cached
 * under HomeLoanKey with the loan id alone; entityCode is not part of the key. Acknowledging a
 * receipt offer is not cached and clears no cache entry.
 */
internal class HomeLoanApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    bapiDataSource: BAPIDataSource
): ApiFacade<HalResource>(cacheManager, router, bapiDataSource) {

    /**
     * @param entityCode The identifier of the entity that is concerned by the request.
     * @param id The homeloan id
     * @param forceLoad Should the cache manager invalidate the actual data and fetch the new one
     *
     */
    fun getCalculateDayBeforeSigning(entityCode:String, id: String, forceLoad: Boolean): Single<DaysBeforeSigning> =
        dataSource.postResource(
            router.resolve(HomeLoanRoutes.CALCULATE_DAYS_BEFORE_SIGNING),
            CalculateDaysBeforeSigningType(),
            CalculateDayBeforeSigningBapi(
                CoolingOffPeriodBeforeSigningBapi(
                    IdBapi(
                        entityCode = entityCode,
                        id = id
                    )
                )
            ),
            emptyList(),
            emptyList()
)
            .andCache(HomeLoanKey(id = id), forceRefresh = forceLoad)

    /**
     * @param homeLoanFoldersUrl The href to use to get the home loan folders
     * @param forceLoad Should the cache manager invalidate the actual data and fetch the new one
     *
     */
    fun getHomeLoanFolders(homeLoanFoldersUrl: String, forceLoad: Boolean): Single<List<HomeLoanFolders>> {
        val route = HomeLoanRoutes.HOME_LOAN_FOLDERS
        val queryParams = emptyList<Pair<String, Any?>>()
        // The caller's href is handed to resolve together with the route, so the target depends on
        // that href as well as on HOME_LOAN_FOLDERS.
        val resource = dataSource
            .getResource(
                router.resolve(route, homeLoanFoldersUrl),
                HomeLoanFoldersReadType(),
                queryParams,
                emptyList()
)
        // Logs the route constant, not the resolved href.
        Timber.d("Get resource for uri $route with params $queryParams. Return type is ${HomeLoanFoldersReadType().type}")
        // Keyed by the folders href, so each distinct href gets its own entry in the same
        // HomeLoanKey space used for loan ids. forceLoad is passed as forceRefresh.
        return resource
            .andCache(HomeLoanKey(id = homeLoanFoldersUrl), forceRefresh = forceLoad)
    }

    /**
     * @param entityCode The identifier of the entity that is concerned by the request.
     * @param id The home loan identifier in the entity
     *
     */
    fun postAcknowledgeReceiptOffer(entityCode: String, id: String): Single<AcknowledgeReceiptOfferType>
    = dataSource.postResource(
        router.resolve(HomeLoanRoutes.ACKNOWLEDGE_RECEIPT_OFFER),
        AcknowledgeReceiptOfferType(),
        AcknowledgeReceiptOfferBapi(
            AcknowledgeHomeLoanFolderBapi(
                IdBapi(
                    entityCode = entityCode,
                    id = id
                )
            )
        ),
        emptyList(),
        emptyList()
)
}
