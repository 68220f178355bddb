/*
 * Starts a signature book by posting the caller's characteristics to the INITIATE route and
 * returning the server's answer, parsed back into the same type.
 */
package fr.lantabex.pulsar.comm.bapi.services.signaturebook

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.signaturebook.CharacteristicsSignatureBookBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager

internal class SignatureBookApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    bapiDataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, bapiDataSource) {

    /**
     * The caller's object is sent unchanged as the body, the route takes no path values, and the
     * result is not passed through andCache.
     */
    fun initiateSignatureBookId(purchaseFolder: CharacteristicsSignatureBookBapi) =
        dataSource.postResource(
            router.resolve(SignatureBookRoutes.INITIATE),
            object : TypeReference<CharacteristicsSignatureBookBapi>() {},
            purchaseFolder,
            emptyList(),
            emptyList()
        )


}
