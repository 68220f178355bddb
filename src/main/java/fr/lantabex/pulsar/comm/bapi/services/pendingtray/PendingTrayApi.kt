/*
 * Gets the pending-tray valuation by posting a fixed request built by buildValuationRequest and
 * caches the reply under PENDING_TRAY_INFO. invalidatePendingInformation clears that same key and
 * is public, so callers outside this class decide when the cached value is dropped.
 */
package fr.lantabex.pulsar.comm.bapi.services.pendingtray

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.LongTypologyBapi
import fr.lantabex.pulsar.comm.bapi.model.pendingtray.ValuationBapi
import fr.lantabex.pulsar.comm.bapi.model.pendingtray.ValuationCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.pendingtray.ValuationCounterItemBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

internal class PendingTrayApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * A POST is used to read the data, because the valuation criteria go in the request body. The
     * reply is stored with andCache.
     */
    fun getPendingInformation(): Single<ReceivedPendingInformation> {
        return postResource<ReceivedPendingInformation>(
            buildValuationRequest(), PendingTrayRoutes.PENDINGTRAYS_VALUATION
        ).andCache(PendingTrayResourceKey.PENDING_TRAY_INFO)
    }

    /**
     * This uses the same key as getPendingInformation's andCache. The two must stay in step, or
     * clearing would miss the cached entry.
     */
    fun invalidatePendingInformation() = invalidateCache(PendingTrayResourceKey.PENDING_TRAY_INFO)

    /**
     * Builds one counter item from the EMAIL category and subcategory codes. Each LongTypologyBapi
     * gets an empty string as its second value.
     */
    private fun buildValuationRequest(): ValuationBapi {
        return ValuationBapi(
            ValuationCharacteristicsBapi(
                listOf(
                    ValuationCounterItemBapi(
                        LongTypologyBapi(PendingTrayEnum.EMAIL.categoryCode, ""),
                        LongTypologyBapi(PendingTrayEnum.EMAIL.subCategoryCode, "")
                    )
                )
            )
        )
    }
}
