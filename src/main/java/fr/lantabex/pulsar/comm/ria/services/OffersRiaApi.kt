/*
 * Fetches six offer catalogues from the RIA data source, one method per catalogue, each resolved
 * for the brand given at construction. Every method takes the same steps: it picks a
 * SubscriptionManagementRiaRoutes constant and resolves it with the router and brand. It then
 * requests the resource from dataSource with a Jackson TypeReference that names the target type,
 * logs the request, and returns the Single passed through andCache under the OffersResourceKey of
 * the same name. The class keeps no state of its own beyond brand, and nothing in it requires the
 * methods to be called in a given order.
 */
package fr.lantabex.pulsar.comm.ria.services

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.services.offers.OffersResourceKey
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.ria.RIADataSource
import fr.lantabex.pulsar.comm.ria.routes.SubscriptionManagementRiaRoutes
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

class OffersRiaApi(cacheManager: CacheManager,
		   router: RouteResolver,
		   dataSource: RIADataSource,
		   private val brand: String): ApiFacade<RestResource>(cacheManager, router, dataSource) {
	/**
	 * The route is resolved eagerly, so if router.resolve throws, the exception leaves getOffers
	 * directly instead of arriving as an error of the returned Single.
	 */
	fun getOffers(): Single<Offers> {
		val route = SubscriptionManagementRiaRoutes.OFFERS
		// emptyList<Nothing>() fits whatever element type getResource expects, because Kotlin's
		// List is covariant; every method in this class sends an empty params list.
		val params = emptyList<Nothing>()
		val resource = dataSource.getResource(
		    router.resolve(route, brand),
		    object: TypeReference<Offers>() {},
		    params,
		    emptyList())
		// The log builds a second TypeReference only to print its reflected type, and it prints
		// the route constant rather than the value router.resolve returned.
		Timber.d("Get resource for uri $route with params $params. Return type is ${object: TypeReference<Offers>() {}.type}")
		// The caller receives the Single that andCache gives back for this key, not the raw
		// resource from dataSource.
		return resource.andCache(OffersResourceKey.OFFERS)
	}

	/**
	 * Same steps as getOffers, for the OFFERS_ENT route, deserialised into OffersEnt and keyed
	 * OFFERS_ENT.
	 */
	fun getOffersEnt(): Single<OffersEnt> {
		val route = SubscriptionManagementRiaRoutes.OFFERS_ENT
		val params = emptyList<Nothing>()
		val resource = dataSource.getResource(
		    router.resolve(route, brand),
		    object: TypeReference<OffersEnt>() {},
		    params,
		    emptyList())
		Timber.d("Get resource for uri $route with params $params. Return type is ${object: TypeReference<OffersEnt>() {}.type}")
		return resource.andCache(OffersResourceKey.OFFERS_ENT)
	}

	/**
	 * Same steps as getOffers; its result type is the only one in this class that does not follow
	 * the Offers naming, although route and key still use OFFERS_ESI.
	 */
	fun getOffersEsi(): Single<OfferEntitySingleInfo> {
		val route = SubscriptionManagementRiaRoutes.OFFERS_ESI
		val params = emptyList<Nothing>()
		val resource = dataSource.getResource(
		    router.resolve(route, brand),
		    object: TypeReference<OfferEntitySingleInfo>() {},
		    params,
		    emptyList())
		Timber.d("Get resource for uri $route with params $params. Return type is ${object: TypeReference<OfferEntitySingleInfo>() {}.type}")
		return resource.andCache(OffersResourceKey.OFFERS_ESI)
	}

	/**
	 * Same steps as getOffers, for OFFERS_IMMP into OffersImmp.
	 */
	fun getOffersImmp(): Single<OffersImmp> {
		val route = SubscriptionManagementRiaRoutes.OFFERS_IMMP
		val params = emptyList<Nothing>()
		val resource = dataSource.getResource(
		    router.resolve(route, brand),
		    object: TypeReference<OffersImmp>() {},
		    params,
		    emptyList())
		Timber.d("Get resource for uri $route with params $params. Return type is ${object: TypeReference<OffersImmp>() {}.type}")
		return resource.andCache(OffersResourceKey.OFFERS_IMMP)
	}

	/**
	 * Same steps as getOffers, for OFFERS_LS into OffersLs.
	 */
	fun getOffersLs(): Single<OffersLs> {
		val route = SubscriptionManagementRiaRoutes.OFFERS_LS
		val params = emptyList<Nothing>()
		val resource = dataSource.getResource(
		    router.resolve(route, brand),
		    object: TypeReference<OffersLs>() {},
		    params,
		    emptyList())
		Timber.d("Get resource for uri $route with params $params. Return type is ${object: TypeReference<OffersLs>() {}.type}")
		return resource.andCache(OffersResourceKey.OFFERS_LS)
	}

	/**
	 * Same steps as getOffers, for OFFERS_PRO into OffersPro.
	 */
	fun getOffersPro(): Single<OffersPro> {
		val route = SubscriptionManagementRiaRoutes.OFFERS_PRO
		val params = emptyList<Nothing>()
		val resource = dataSource.getResource(
		    router.resolve(route, brand),
		    object: TypeReference<OffersPro>() {},
		    params,
		    emptyList())
		Timber.d("Get resource for uri $route with params $params. Return type is ${object: TypeReference<OffersPro>() {}.type}")
		return resource.andCache(OffersResourceKey.OFFERS_PRO)
	}
}
