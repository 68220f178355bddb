/*
 * Wraps the user endpoints that need an authenticated session, with each method bound to one
 * UserRoutes entry. Reads go through getResource and are registered under an
 * AuthenticatedUserResourceKey with andCache. Only loadUserData also goes through withDiskCache,
 * which uses the DiskCacheManager this class passes to ApiFacade. Writes use putResource or
 * postResourceWithoutResult and return a Completable, so callers get completion or an error but no
 * payload.
 */
package fr.lantabex.pulsar.comm.bapi.services.user

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.user.PersonIdBapi
import fr.lantabex.pulsar.comm.bapi.model.user.ResetPasswordBapi
import fr.lantabex.pulsar.comm.bapi.model.user.ResetPasswordCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.user.UsersByUserIdPreferencesBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.cache.DiskCacheManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

internal class AuthenticatedUserApi(
    cacheManager: CacheManager,
    diskCache: DiskCacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) :
    ApiFacade<HalResource>(cacheManager, router, dataSource, diskCache) {

    fun loadUserData(userHash: String): Single<*> {
        // The disk entry is keyed by the caller's userHash, which keeps different users' profiles
        // apart. The USER key given to andCache carries no user part.
        return getResource<fr.lantabex.pulsar.sdk.datasource.bapi.model.user.UserBapi>(UserRoutes.USER)
            .withDiskCache(UserCacheKey(userHash))
            .andCache(AuthenticatedUserResourceKey.USER)
    }

    fun loadFunctionalPreferences(): Single<*> {
        val resource = getResource<FunctionalPreferencesResponse>(UserRoutes.USERS_CURRENT_USER_PREFERENCES)
        return resource.andCache(AuthenticatedUserResourceKey.FUNCTIONAL_PREFERENCES)
    }

    fun loadUserCapacities(): Single<*> {
        val resource = getResource<UserCapacitiesResponse>(UserRoutes.USER_CAPACITIES)
        return resource.andCache(AuthenticatedUserResourceKey.USER_CAPACITY)
    }

    /**
     * @return Completable
     */
    fun resetPassword(userId: String): Completable {
        // The user id travels as the personId inside two nested wrappers.
        val body = ResetPasswordBapi(
            ResetPasswordCharacteristicsBapi(PersonIdBapi(personId = userId))
        )
        return postResourceWithoutResult(body, UserRoutes.RESET_PASSWORD)
    }

    fun updateFunctionalPreferences(preferences: UsersByUserIdPreferencesBapi): Completable {
        // This is the same route that loadFunctionalPreferences reads with getResource. Here it is
        // written with a PUT.
        return putResource(preferences, UserRoutes.USERS_CURRENT_USER_PREFERENCES)
    }

    /**
     * @return Completable
     */
    fun updateLastConnect(): Completable {
        return putResource("", UserRoutes.USER_LAST_CONNECT)
    }
}
