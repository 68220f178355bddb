/*
 * Declares the two PayEpi operations, enrolling and checking adhesion, each keyed by the device
 * app set id and answered as a single Rx value.
 */
package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.comm.bapi.model.payepi.EpiAdhesionBapi
import fr.lantabex.pulsar.transfer.domain.model.epi.EpiAdhesionEntity
import fr.lantabex.pulsar.transfer.domain.model.epi.EpiCheckEntity

import io.reactivex.rxjava3.core.Single

interface PayEpiRepository {

    fun makeEpiAdhesion(epiAdhesionBapi: EpiAdhesionBapi, appSetId: String): Single<EpiAdhesionEntity>

    fun checkAdhesion(appSetId: String): Single<EpiCheckEntity>
}
