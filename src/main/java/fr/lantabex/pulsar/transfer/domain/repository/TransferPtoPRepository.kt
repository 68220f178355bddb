package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.transfer.domain.model.Account
import fr.lantabex.pulsar.transfer.domain.model.AdhesionId
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibCheckEnrollment
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibEnrollment
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The customer's Paylib person-to-person subscription at the bank (BapiTransferPtoPRepository): what it is,
 * the accounts it may credit, subscribing and ending it. Written from its implementation; the class of the
 * same name in src/pending is the earlier generation of this contract.
 */
interface TransferPtoPRepository {
    fun checkEnrollment(): Single<PaylibCheckEnrollment>
    fun getTransferPtoPAccountEligibleList(): Single<List<Account>?>
    fun makePaylibEnrollment(paylibEnrollment: PaylibEnrollment): Single<PaylibEnrollment>
    fun deletePaylibEnrollment(paylibAdhesionId: AdhesionId): Completable
}
