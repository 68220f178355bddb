/*
 * Sends EPI enrolment requests to the BAPI. Both methods post a body through
 * ApiFacade.postResource with the caller's app set id in an appSetId header, and each returns a
 * Single of the interaction type it posts.
 */
package fr.lantabex.pulsar.comm.bapi.services.payepi

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.payepi.EpiAdhesionBapi
import fr.lantabex.pulsar.comm.bapi.model.payepi.EpiAdhesionInteractionBapi
import fr.lantabex.pulsar.comm.bapi.model.payepi.EpiCheckInteractionBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

/**
 * The Wero (EPI) enrolment calls; [appSetId] names the app installation to the bank.
 */
class PayEpiApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * Wraps the adhesion in an EpiAdhesionInteractionBapi and posts it to PayEpiRoutes.ADHESION.
     */
    fun makeEpiAdhesion(epiAdhesion: EpiAdhesionBapi, appSetId: String): Single<EpiAdhesionInteractionBapi> =
        postResource(EpiAdhesionInteractionBapi(epiAdhesion), PayEpiRoutes.ADHESION, headers = listOf(APP_SET_ID to appSetId))

    /**
     * Posts a default-built EpiCheckInteractionBapi to PayEpiRoutes.CHECK, so the appSetId header
     * is the caller's only input.
     */
    fun checkAdhesion(appSetId: String): Single<EpiCheckInteractionBapi> =
        postResource(EpiCheckInteractionBapi(), PayEpiRoutes.CHECK, headers = listOf(APP_SET_ID to appSetId))

    private companion object {
        // Header name shared by both calls.
        const val APP_SET_ID = "appSetId"
    }
}
