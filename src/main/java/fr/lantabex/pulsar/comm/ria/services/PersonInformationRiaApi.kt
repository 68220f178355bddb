/*
 * Loads two lists of profile categories from the RIA data source, one of PublicFunctionItem and
 * one of StudentCategoryItem. Each method resolves a ProfileRiaRoutes constant with the router
 * alone, requests it with a TypeReference for the list type, and logs the request. It then returns
 * the Single passed through andCache under a PersonalInformationResourceKey.
 */
package fr.lantabex.pulsar.comm.ria.services

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.services.personalinformation.PersonalInformationResourceKey
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.ria.RIADataSource
import fr.lantabex.pulsar.comm.ria.routes.ProfileRiaRoutes
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

class PersonInformationRiaApi(cacheManager: CacheManager,
			      router: RouteResolver,
			      dataSource: RIADataSource): ApiFacade<RestResource>(cacheManager, router, dataSource) {

	/**
	 * The TypeReference is an anonymous subclass so that List's element type survives erasure,
	 * which lets Jackson build PublicFunctionItem objects rather than generic maps.
	 */
	fun getCategoriesPublicFunction(): Single<List<PublicFunctionItem>> {
		val route = ProfileRiaRoutes.RESOURCES_PUBLIC_FUNCTION
		val params = emptyList<Nothing>()
		val resource = dataSource.getResource(
		    router.resolve(route),
		    object: TypeReference<List<PublicFunctionItem>>() {},
		    params,
		    emptyList())
		Timber.d("Get resource for uri $route with params $params. Return type is ${object: TypeReference<List<PublicFunctionItem>>() {}.type}")
		return resource.andCache(PersonalInformationResourceKey.CATEGORY_PUBLIC_FUNCTION)
	}

	/**
	 * Mirrors getCategoriesPublicFunction; only the route, the element type and the cache key
	 * change, and the three must stay in step.
	 */
	fun getCategoriesStudent(): Single<List<StudentCategoryItem>> {
		val route = ProfileRiaRoutes.RESOURCES_STUDENT
		val params = emptyList<Nothing>()
		val resource = dataSource.getResource(
		    router.resolve(route),
		    object: TypeReference<List<StudentCategoryItem>>() {},
		    params,
		    emptyList())
		Timber.d("Get resource for uri $route with params $params. Return type is ${object: TypeReference<List<StudentCategoryItem>>() {}.type}")
		return resource.andCache(PersonalInformationResourceKey.CATEGORY_STUDENT)
	}
}
