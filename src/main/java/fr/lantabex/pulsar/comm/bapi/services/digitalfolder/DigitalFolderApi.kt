/*
 * Looks up digital folders and their document requests, and posts folder checks. Each lookup
 * builds its path id from an optional bank code joined by a hyphen to a business act id or folder
 * id. Only getDocumentRequests passes its result to andCache, keyed by bank code and folder id.
 * Search and check results are returned as the data source gives them.
 */
package fr.lantabex.pulsar.comm.bapi.services.digitalfolder

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.digitalFolder.DigitalFolderCheckBapi
import fr.lantabex.pulsar.comm.bapi.model.digitalFolder.DigitalFolderCheckCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

class DigitalFolderApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * With bank code "B1" and act id "A7", the path id is "B1-A7". When bankCode is null, the
     * second request below uses "A7" alone. The act type is always the second route argument.
     */
    fun getDigitalFoldersSearch(
        bankCode: String?,
        businessActId: String,
        businessActType: String
    ): Single<HalResource> {
        if (bankCode != null) {
            val route = DigitalFolderRoutes.SEARCH
            val queryParams = emptyList<Pair<String, String>>()
            // Only the path differs between the two requests; the query parameter list stays empty
            // in both.
            val halResource = dataSource.getResource(
                router.resolve(route, "$bankCode-$businessActId", businessActType),
                object : TypeReference<HalResource>() {},
                queryParams,
                emptyList()
            )
            Timber.d("Get resource for uri $route with params $queryParams. Return type is ${object : TypeReference<HalResource>() {}.type}")
            if (halResource != null) {
                return halResource
            }
        }
        // without a bank code the act id alone identifies the folder
        val route = DigitalFolderRoutes.SEARCH
        val queryParams = emptyList<Pair<String, String>>()
        val halResource = dataSource.getResource(
            router.resolve(route, businessActId, businessActType),
            object : TypeReference<HalResource>() {},
            queryParams,
            emptyList()
        )
        Timber.d("Get resource for uri $route with params $queryParams. Return type is ${object : TypeReference<HalResource>() {}.type}")
        return halResource
    }

    /**
     * The path id is built as "bankCode-digitalFolderId", as in the search. The result is cached
     * per bank and folder with no forceLoad option.
     */
    fun getDocumentRequests(bankCode: String?, digitalFolderId: String?): Single<HalResource> {
        val route = DigitalFolderRoutes.DOCUMENT_REQUESTS
        val queryParams = emptyList<Pair<String, String>>()
        val halResource = dataSource.getResource(
            router.resolve(
                route,
                if (bankCode != null) "$bankCode-$digitalFolderId" else "$digitalFolderId"
            ), object : TypeReference<HalResource>() {}, queryParams, emptyList()
        )
        Timber.d("Get resource for uri $route with params $queryParams. Return type is ${object : TypeReference<HalResource>() {}.type}")
        return halResource.andCache(DigitalFolderResourceKey.DigitalFolder(bankCode, digitalFolderId))
    }

    /**
     * A null drcFolderId is sent as an empty identifier. The bank code is required here, unlike
     * the two lookups, where it may be null. The other three characteristics fields and the second
     * field of the check are sent as null, and nothing is cached.
     */
    fun postCheckDigitalFolder(drcFolderId: String?, bankCode: String): Single<HalResource> {
        val characteristics = DigitalFolderCheckCharacteristicsBapi(IdBapi(bankCode, drcFolderId.orEmpty()), null, null, null)
        val digitalFolderCheckBapi = DigitalFolderCheckBapi(characteristics, null)
        return dataSource.postResource(
            router.resolve(DigitalFolderRoutes.CHECK_DIGITAL_FOLDERS),
            object : TypeReference<HalResource>() {},
            digitalFolderCheckBapi,
            emptyList(),
            emptyList()
        )
    }
}
