/*
 * Builds and posts the identification-routing request for a user who is not yet authenticated.
 * postIdentResource has createIdentBody turn a brand, user id and bank code into a UserIdentBapi,
 * then posts it through the inherited postResource. The class keeps no state of its own.
 */
package fr.lantabex.pulsar.comm.bapi.services.user

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting.BpceEntityType
import fr.lantabex.pulsar.sdk.authentication.datasource.isBpNetwork
import fr.lantabex.pulsar.sdk.authentication.datasource.isCeNetwork
import fr.lantabex.pulsar.comm.bapi.model.identificationrouting.CharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.identificationrouting.UserIdentBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

internal class AnonymousUserApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    private fun createIdentBody(brand: String, userId: String, bankCode: String): UserIdentBapi {
        // The brand is resolved first, so an unrecognised brand throws before any body or request
        // is built.
        val typology = ShortTypologyBapi(brand.toBpceEntityType().code, "")
        val characteristics = CharacteristicsBapi(
            userId.uppercase(),
            bankCode = bankCode,
            typology = typology
        )
        return UserIdentBapi(characteristics)
    }

    // Maps a brand to its BPCE entity; fails for brands of neither network
    private fun String.toBpceEntityType(): BpceEntityType {
        // The BP check runs first, so a brand that matches both networks maps to IBP.
        return if (isBpNetwork) {
            BpceEntityType.IBP
        } else {
            if (!isCeNetwork) {
                // error() throws IllegalStateException. The throw happens while postIdentResource
                // builds the body, before any Single exists, so the caller gets it at call time
                // rather than as an error of the returned Single.
                error("Unknown BPCE entity")
            }
            BpceEntityType.ITCE
        }
    }

    fun postIdentResource(brand: String, userId: String, bankCode: String): Single<*> {
        val body = createIdentBody(brand, userId, bankCode)
        return postResource<HalResource>(body, UserRoutes.USERS_IDENTIFICATION_ROUTING)
    }
}
