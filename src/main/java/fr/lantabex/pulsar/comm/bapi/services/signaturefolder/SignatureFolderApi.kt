/*
 * Wraps three signature folder calls on the data source inherited from ApiFacade: an availability
 * check and a download preparation, both posts with empty request bodies, and a check of offers
 * fetched with a GET. Only the offers check is cached, under a key built from its acknowledgement
 * id. The other two go straight to the data source.
 */
package fr.lantabex.pulsar.comm.bapi.services.signaturefolder

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.signaturefolder.CheckAvailabilitySmallMonitorBapi
import fr.lantabex.pulsar.comm.bapi.model.signaturefolder.PrepareDownloadSignatureFolderBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

internal class SignatureFolderApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    bapiDataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, bapiDataSource) {

    /**
     * Despite the name, this posts an empty CheckAvailabilitySmallMonitorBapi to the folder route
     * resolved with signatureFolderId and caches nothing.
     */
    fun getAvailabilitySmallMonitor(signatureFolderId: String): Single<*> {
        return dataSource.postResource(
            router.resolve(SignatureFolderRoutes.SIGNATURE_FOLDERS, signatureFolderId),
            object : TypeReference<CheckAvailabilitySmallMonitorBapi>() {},
            CheckAvailabilitySmallMonitorBapi(),
            emptyList(),
            emptyList()
        )
    }

    fun getCheckOffers(acknowledgementId: String): Single<*> {
        val routes = SignatureFolderRoutes.CHECK_OFFERS
        val params = emptyList<Nothing>()
        val resource = dataSource.getResource(
            router.resolve(routes, acknowledgementId),
            object : TypeReference<HalResource>() {},
            params,
            emptyList()
        )
        // The log prints the route constant rather than the resolved uri, and a second
        // TypeReference is built only to show its type.
        Timber.d("Get resource for uri $routes with params $params. Return type is ${object : TypeReference<HalResource>() {}.type}")
        // The raw HalResource is cached per acknowledgementId; unlike the revolving credit fetch,
        // errors are not replaced by a default item.
        return resource.andCache(SignatureFolderCheckOffers(acknowledgementId))
    }


    /**
     * Both ids fill the route in this order, acknowledgementId first and then documentId, and the
     * body is an empty PrepareDownloadSignatureFolderBapi.
     */
    fun prepareDownload(acknowledgementId: String, documentId: String): Single<*> =
        dataSource.postResource(
            router.resolve(SignatureFolderRoutes.PREPARE_DOWNLOAD, acknowledgementId, documentId),
            object : TypeReference<PrepareDownloadSignatureFolderBapi>() {},
            PrepareDownloadSignatureFolderBapi(),
            emptyList(),
            emptyList()
        )


}
