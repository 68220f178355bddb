/*
 * Fetches e-document file information with a single POST through the WsBadDataSource inherited
 * from ApiFacade. The caller's request is the body, and the reply is read as EdocumentFileResult.
 */
package fr.lantabex.pulsar.sdkred.comm.service

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.file.EdocumentFileResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.file.EdocumentRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource
import fr.lantabex.pulsar.sdkred.comm.routes.EdocumentsRoutes
import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadDataSource
import io.reactivex.rxjava3.core.Single

/**
 * Retrieve e-document file information.
 */
class EdocumentsApi(
        cacheManager: CacheManager,
        router: RouteResolver,
        dataSource: WsBadDataSource
) :
        ApiFacade<WsBadResource>(cacheManager, router, dataSource) {

    /**
     * It resolves GET_FILE_INFORMATION through the router and posts the request, passing both
     * trailing lists empty. It returns the data source's Single directly and logs nothing.
     */
    fun getEdocument(request: EdocumentRequest): Single<EdocumentFileResult> {
        return dataSource.postResource(router.resolve(EdocumentsRoutes.GET_FILE_INFORMATION),
                object : TypeReference<EdocumentFileResult>() {}, request, emptyList(), emptyList())
    }
}
