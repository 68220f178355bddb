/*
 * Checks, creates and deletes a Paylib person-to-person subscription. The check result is cached
 * under PAYLIB_PTOP_CHECK_ENROLLMENT. Enrolling or deleting clears that key, so a later check does
 * not reuse a status that may now be out of date. Clearing happens only after success, so a failed
 * post or delete leaves the cached check in place.
 */
package fr.lantabex.pulsar.comm.bapi.services.paylib

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.paylibptop.PaylibCheckCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.paylibptop.PaylibPtoPAdhesionBapi
import fr.lantabex.pulsar.comm.bapi.model.paylibptop.PaylibPtoPCheckBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

internal class PaylibApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun checkPaylibEnrollment(): Single<ReceivedPaylibCheckEnrollmentInformation> {
        // The request body is fixed: an IdBapi built with no arguments, wrapped in the
        // check-characteristics and check objects. The method takes no input.
        val paylibPtoPCheckBapi = PaylibPtoPCheckBapi(
            PaylibCheckCharacteristicsBapi(IdBapi())
        )
        return postResource<ReceivedPaylibCheckEnrollmentInformation>(paylibPtoPCheckBapi, PaylibRoutes.PTOP_SUBSCRIPTION_CHECK).andCache(PaylibResourceKey.PAYLIB_PTOP_CHECK_ENROLLMENT)
    }

    fun makePaylibEnrollment(paylibEnrollment: PaylibPtoPAdhesionBapi): Single<PaylibPtoPAdhesionBapi> {
        // doOnSuccess runs only when the post succeeds. The response is passed on unchanged.
        return postResource<PaylibPtoPAdhesionBapi>(paylibEnrollment, PaylibRoutes.PTOP_SUBSCRIPTION).doOnSuccess { invalidateEnrollmentCache() }
    }

    fun deleteSubscription(id: String, entityCode: String): Completable {
        // The route values are passed as entityCode then id, the reverse of this method's
        // parameter order.
        return deleteResource(PaylibRoutes.DELETE_PTOP_SUBSCRIPTION, entityCode, id)
            .doOnComplete { invalidateEnrollmentCache() }
    }

    /**
     * Both makePaylibEnrollment and deleteSubscription clear the cache through this method, which
     * keeps the key in one place.
     */
    private fun invalidateEnrollmentCache() {
        invalidateCache(PaylibResourceKey.PAYLIB_PTOP_CHECK_ENROLLMENT)
    }

}
