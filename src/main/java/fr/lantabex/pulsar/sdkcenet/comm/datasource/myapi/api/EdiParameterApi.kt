/*
 * Fetches parameter data from the resource server: the execution date for an order type, and the
 * list of parameter categories. Each method resolves a route with no path arguments, gets a GET
 * Single from MyApiDataSource, logs the route and parameters through Timber, and returns the
 * Single through andCache. Order-type dates use a per-type cache key, and the category list uses a
 * fixed key.
 */
package fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.api

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.bapi.resources.HalResourceInteractionResponseList
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.MyApiDataSource
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.parametre.ParameterTypologyItem
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.parametre.ReadDateExecutionV1MyApi
import fr.lantabex.pulsar.sdkcenet.configuration.MyApiParametreRoutes

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

class EdiParameterApi(cacheManager: CacheManager, router: RouteResolver, dataSource: MyApiDataSource) :
    ApiFacade<RestResource>(cacheManager, router, dataSource) {

    /**
     * orderType is sent as the single query parameter, named by ORDER_TYPE. It also builds the
     * cache key, so for example "A" and "B" get separate EdiParameterExecutionDate entries.
     */
    fun getExecutionDateForOrderType(orderType: String): Single<ReadDateExecutionV1MyApi> {
        val queryParams = listOf(ORDER_TYPE to orderType)

        val route = MyApiParametreRoutes.PARAMETRE_DATE_EXECUTION
        val resource: Single<ReadDateExecutionV1MyApi> = dataSource.getResource(
            router.resolve(route),
            object : TypeReference<ReadDateExecutionV1MyApi>() {},
            queryParams,
            emptyList()
        )
        Timber.d(
            "Get resource for uri $route with params $queryParams. Return type is " +
                object : TypeReference<ReadDateExecutionV1MyApi>() {}.type
        )
        return andCache(resource, EdiParameterExecutionDate(orderType))
    }

    /**
     * No query parameters are sent. The result is typed as a HAL list of ParameterTypologyItem and
     * is cached under the single key EdiParameterCategory.CATEGORY_LIST.
     */
    fun getCategories(): Single<HalResourceInteractionResponseList<ParameterTypologyItem>> {
        val route = MyApiParametreRoutes.PARAMETRE_CATEGORY_LIST
        val params = emptyList<Pair<String, String>>()
        val resource: Single<HalResourceInteractionResponseList<ParameterTypologyItem>> = dataSource.getResource(
            router.resolve(route),
            object : TypeReference<HalResourceInteractionResponseList<ParameterTypologyItem>>() {},
            params,
            emptyList()
        )
        Timber.d(
            "Get resource for uri $route with params $params. Return type is " +
                object : TypeReference<HalResourceInteractionResponseList<ParameterTypologyItem>>() {}.type
        )
        return andCache(resource, EdiParameterCategory.CATEGORY_LIST)
    }

    /**
     * This is the query name sent on the wire for the order type.
     */
    companion object {
        private const val ORDER_TYPE = "remiseType"
    }

}
