/*
 * Posts two sponsorship requests, one for a sponsor message and one for the user's offer. Each
 * method builds its body from the caller's ids and caches the answer under a fixed enum key.
 * Because the keys do not include those ids, the cache keeps at most one entry per method,
 * whatever the arguments.
 */
package fr.lantabex.pulsar.comm.bapi.services.sponsorship

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdentifierBapi
import fr.lantabex.pulsar.comm.bapi.model.sponsor.SponsorBapi
import fr.lantabex.pulsar.comm.bapi.model.sponsor.UserSponsorshipOfferBapi
import fr.lantabex.pulsar.comm.bapi.model.sponsor.UserSponsorshipOfferCharacteristics
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

internal class SponsorshipApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {
    /**
     * Both ids go into the body, not the route. The cache key SPONSORS is the same for every
     * sponsorshipOfferId and userId, so a call with other ids shares its key with earlier ones.
     */
    fun getSponsorshipMessage(sponsorshipOfferId: String, userId: IdentifierBapi): Single<*> =
        dataSource.postResource(
            router.resolve(SponsorshipRoutes.SPONSORS),
            object : TypeReference<SponsorBapi>() {},
            SponsorBapi(sponsorshipOfferId = sponsorshipOfferId, userId = userId),
            emptyList(),
            emptyList()
        ).andCache(SponsorshipResourceKey.SPONSORS)

    /**
     * Only userId is set inside the characteristics. SPONSORSHIP_OFFER is likewise one constant
     * key shared by every user.
     */
    fun getSponsorshipOffer(userId: IdentifierBapi): Single<*> =
        dataSource.postResource(
            router.resolve(SponsorshipRoutes.USER_SPONSORSHIP_OFFER),
            object : TypeReference<UserSponsorshipOfferBapi>() {},
            UserSponsorshipOfferBapi(
                characteristics = UserSponsorshipOfferCharacteristics(
                    userId = userId
                )
            ),
            emptyList(),
            emptyList(),
        ).andCache(SponsorshipResourceKey.SPONSORSHIP_OFFER)
}
