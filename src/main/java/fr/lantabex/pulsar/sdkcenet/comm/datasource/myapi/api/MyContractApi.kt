/*
 * Reads contract synthesis views: a list filtered by digital product family and sorted by a given
 * key, and the detail view of one contract. Both methods resolve a route, get a GET Single from
 * MyApiDataSource, log the route and parameters through Timber, and return the Single through
 * andCache. Cache keys come from the shared MyContractAccountList and MyContractItem types.
 */
package fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.api

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.myapi.services.mycontract.MyContractAccountList
import fr.lantabex.pulsar.comm.myapi.services.mycontract.MyContractItem
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.MyApiDataSource
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.mycontract.ReadContractSynthesisViewByContractV1ResponseMyApi
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.mycontract.ReadContractSynthesisViewV1ResponseMyApi
import fr.lantabex.pulsar.sdkcenet.configuration.MyContractRoutes

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

class MyContractApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: MyApiDataSource
) : ApiFacade<RestResource>(cacheManager, router, dataSource) {

    /**
     * Both query parameters are always sent, with digitalFamilyProduct first and sort second. The
     * cache key holds only digitalFamilyProduct, so two sort values for the same family map to the
     * same MyContractAccountList key.
     */
    fun getContractSynthesisViews(
        digitalFamilyProduct: String,
        sort: String
    ): Single<ReadContractSynthesisViewV1ResponseMyApi> {
        val queryParams = listOf(
            DIGITAL_FAMILY_PRODUCT to digitalFamilyProduct,
            SORT to sort
        )

        val route = MyContractRoutes.CONTRACT_SYNTHESIS_VIEWS
        val resource: Single<ReadContractSynthesisViewV1ResponseMyApi> = dataSource.getResource(
            router.resolve(route),
            object : TypeReference<ReadContractSynthesisViewV1ResponseMyApi>() {},
            queryParams,
            emptyList()
        )
        Timber.d(
            "Get resource for uri $route with params $queryParams. Return type is " +
                object : TypeReference<ReadContractSynthesisViewV1ResponseMyApi>() {}.type
        )
        return andCache(resource, MyContractAccountList(digitalFamilyProduct))
    }

    /**
     * contractId fills the route's path argument without going through encodeValue, and no query
     * parameters are sent. The result is cached under MyContractItem(contractId).
     */
    fun getContractSynthesisViewsItem(contractId: String): Single<ReadContractSynthesisViewByContractV1ResponseMyApi> {

        val route = MyContractRoutes.CONTRACT_SYNTHESIS_VIEWS_DETAIL
        val params = emptyList<Pair<String, String>>()
        val resource: Single<ReadContractSynthesisViewByContractV1ResponseMyApi> = dataSource.getResource(
            router.resolve(route, contractId),
            object : TypeReference<ReadContractSynthesisViewByContractV1ResponseMyApi>() {},
            params,
            emptyList()
        )
        Timber.d(
            "Get resource for uri $route with params $params. Return type is " +
                object : TypeReference<ReadContractSynthesisViewByContractV1ResponseMyApi>() {}.type
        )
        return andCache(resource, MyContractItem(contractId))
    }

    /**
     * These are the query names sent to the server for the synthesis-view list. They are private
     * to this class.
     */
    companion object {
        private const val SORT = "sort"
        private const val DIGITAL_FAMILY_PRODUCT = "digitalFamilyProduct"
    }
}
