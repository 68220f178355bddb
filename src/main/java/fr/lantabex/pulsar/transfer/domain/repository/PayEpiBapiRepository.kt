/*
 * Implements PayEpiRepository by passing each call and its app set id to PayEpiApi, then turning
 * the API answer into a domain entity with the epi mapping extensions. Only success values are
 * mapped, so API errors reach subscribers unchanged.
 */
package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.comm.bapi.model.payepi.EpiAdhesionBapi
import fr.lantabex.pulsar.comm.bapi.services.payepi.PayEpiApi
import fr.lantabex.pulsar.transfer.domain.model.epi.EpiAdhesionEntity
import fr.lantabex.pulsar.transfer.domain.model.epi.EpiCheckEntity
import fr.lantabex.pulsar.transfer.domain.model.epi.toEpiAdhesionEntity
import fr.lantabex.pulsar.transfer.domain.model.epi.toEpiCheckEntity

import io.reactivex.rxjava3.core.Single

class PayEpiBapiRepository(
    private val payEpiApi: PayEpiApi
) : PayEpiRepository {

    override fun makeEpiAdhesion(
        epiAdhesionBapi: EpiAdhesionBapi,
        appSetId: String
    ): Single<EpiAdhesionEntity> {
        // The request object goes to the API as it is; only the answer is converted.
        return payEpiApi.makeEpiAdhesion(epiAdhesionBapi, appSetId).map {
            it.toEpiAdhesionEntity()
        }
    }

    override fun checkAdhesion(appSetId: String): Single<EpiCheckEntity> {
        return payEpiApi.checkAdhesion(appSetId).map {
            it.toEpiCheckEntity()
        }
    }
}
