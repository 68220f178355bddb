/*
 * Builds the requests for one digital box: its paged document list, the download URL of a
 * document, and its eligibility. Each method gets a Single from MyApiDataSource (GET, or POST for
 * eligibility) and returns it through andCache with a resource key. Paths are filled by
 * router.resolve, and query parameters are name/value pairs whose names come from the companion
 * constants. The route and parameters are logged through Timber before returning.
 */
package fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.api

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.encodeValue
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.MyApiDataSource
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.digitalbox.ReadDigitalboxByDigitalboxIdDocumentsV1ResponseMyApi
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.digitalbox.ReadDigitalboxDocumentBinaryV1ResponseMyApi
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.digitalbox.eligibility.DigitalBoxEligibilityCharacteristicsMyApi
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.digitalbox.eligibility.DigitalBoxEligibilityMyApi
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.digitalbox.eligibility.ReadDigitalboxEligibilityV1ResponseMyApi
import fr.lantabex.pulsar.sdkcenet.configuration.MyApiDigitalBoxRoutes

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

class DigitalBoxApi(cacheManager: CacheManager, router: RouteResolver, dataSource: MyApiDataSource) :
    ApiFacade<RestResource>(cacheManager, router, dataSource) {


    /**
     * listOfNotNull drops every null filter, so only pageSize is always sent. For example,
     * pageSize 20 with recoveryKey "k" and all other filters null gives [pageSize=20,
     * recoveryKey=k]. The cache key holds recoveryKey and the four filters, but not digitalBoxId
     * or pageSize.
     */
    fun getDocuments(
        digitalBoxId: String,
        recoveryKey: String?,
        pageSize: Int,
        startDate: String?,
        endDate: String?,
        documentType: String?,
        documentLabel: String?
    ): Single<ReadDigitalboxByDigitalboxIdDocumentsV1ResponseMyApi> {
        val params: List<Pair<String, String>> = listOfNotNull(
            PAGE_SIZE to pageSize.toString(),
            recoveryKey?.let { RECOVERY_KEY to it },
            startDate?.let { SEARCH_START_DATE to it },
            endDate?.let { SEARCH_END_DATE to it },
            documentType?.let { SEARCH_DOCUMENT_TYPE to it },
            documentLabel?.let { SEARCH_DOCUMENT_LABEL to it }
        )

        val route = MyApiDigitalBoxRoutes.VUE_DOCUMENTS
        val resource: Single<ReadDigitalboxByDigitalboxIdDocumentsV1ResponseMyApi> = dataSource.getResource(
            router.resolve(route, digitalBoxId),
            object : TypeReference<ReadDigitalboxByDigitalboxIdDocumentsV1ResponseMyApi>() {},
            params,
            emptyList()
        )
        // A second anonymous TypeReference is created here only so its generic type can be printed
        // in the log.
        Timber.d(
            "Get resource for uri $route with params $params. Return type is " +
                object : TypeReference<ReadDigitalboxByDigitalboxIdDocumentsV1ResponseMyApi>() {}.type
        )
        return andCache(
            resource,
            DocumentListResourceKey(recoveryKey, startDate, endDate, documentType, documentLabel)
        )
    }

    /**
     * documentId passes through encodeValue before it goes into the path, while digitalBoxId is
     * passed as it is. documentLabel is sent under the query name held by SEARCH_DOCUMENT_LABEL.
     */
    fun getDocumentUrl(digitalBoxId: String, documentId: String, documentLabel: String): Single<String> {
        val route = MyApiDigitalBoxRoutes.BINARY
        val params = listOf(SEARCH_DOCUMENT_LABEL to documentLabel)
        val resource: Single<ReadDigitalboxDocumentBinaryV1ResponseMyApi> = dataSource.getResource(
            router.resolve(route, digitalBoxId, documentId.encodeValue()),
            object : TypeReference<ReadDigitalboxDocumentBinaryV1ResponseMyApi>() {},
            params,
            emptyList()
        )
        Timber.d(
            "Get resource for uri $route with params $params. Return type is " +
                object : TypeReference<ReadDigitalboxDocumentBinaryV1ResponseMyApi>() {}.type
        )
        // The map keeps only the url field, so callers receive a String. That string is cached
        // under a key made of documentId and documentLabel.
        return andCache(
            resource.map { it.url },
            DocumentDownloadResourceKey(documentId, documentLabel)
        )
    }

    /**
     * The POST body always carries a default-constructed characteristics object. The cache key is
     * the fixed DigitalBoxKeys.ELIGIBILITY, whatever digitalBoxId is passed.
     */
    fun getEligibility(digitalBoxId: String): Single<ReadDigitalboxEligibilityV1ResponseMyApi> {
        val body = DigitalBoxEligibilityMyApi(
            characteristics = DigitalBoxEligibilityCharacteristicsMyApi()
        )
        return andCache(
            dataSource.postResource(
                router.resolve(MyApiDigitalBoxRoutes.ELIGIBILITY, digitalBoxId),
                object : TypeReference<ReadDigitalboxEligibilityV1ResponseMyApi>() {},
                body,
                emptyList(),
                emptyList()
            ),
            DigitalBoxKeys.ELIGIBILITY
        )

    }

    /**
     * These values are the query names sent to the server, and some differ from the constant
     * names. SEARCH_DOCUMENT_LABEL is sent as "documentType", while SEARCH_DOCUMENT_TYPE is sent
     * under another name.
     */
    companion object {
        const val PAGE_SIZE = "pageSize"
        const val RECOVERY_KEY = "recoveryKey"
        const val SEARCH_START_DATE = "dateDebutRecherche"
        const val SEARCH_END_DATE = "dateFinRecherche"
        const val SEARCH_DOCUMENT_TYPE = "sousThemeCode"
        const val SEARCH_DOCUMENT_LABEL = "documentType"
    }
}
