/*
 * Wraps the Paylib and account APIs as RxJava 3 streams for the person-to-person subscription:
 * checking enrollment, listing eligible accounts, enrolling and cancelling. Each method issues one
 * API call and depends on no other. PaylibMapper converts requests and responses, except for the
 * eligible-account list, which goes through ptoPEligibleAccountsMapper.
 */
package fr.lantabex.pulsar.transfer.domain.repository

import fr.lantabex.pulsar.comm.bapi.services.account.AccountApi
import fr.lantabex.pulsar.comm.bapi.services.paylib.PaylibApi
import fr.lantabex.pulsar.transfer.domain.mapper.PaylibMapper
import fr.lantabex.pulsar.transfer.domain.model.AdhesionId
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibCheckEnrollment
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibEnrollment

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class TransferPtoPRepository internal constructor(
    private val paylibApi: PaylibApi,
    private val accountApi: AccountApi,
    private val paylibMapper: PaylibMapper
) {
    fun getPtoPCheckEnrollment(): Single<PaylibCheckEnrollment> {
        return paylibApi
            .checkPaylibEnrollment()
            .map { resultCheck -> paylibMapper.toCheckEnrollment(resultCheck) }
    }

    /**
     * Sends only the phone number and its MAC from the adhesion id. It emits no value, so failure
     * is reported only through the error signal.
     */
    fun cancelAdhesion(paylibAdhesionId: AdhesionId): Completable {
        return paylibApi.deleteSubscription(
            mobilePhoneNumber = paylibAdhesionId.mobilePhoneNumber,
            phoneNumberMac = paylibAdhesionId.phoneNumberMac
        )
    }

    fun getTransferPtoPAccountEligibleList() =
        accountApi.getPtoPAccountEligibility().map(::ptoPEligibleAccountsMapper)

    /**
     * The returned enrollment is built from the API reply, not from the argument.
     */
    fun enrollPtoP(paylibEnrollment: PaylibEnrollment): Single<PaylibEnrollment> {
        return paylibApi.makePaylibEnrollment(paylibMapper.toEnrollmentBapi(paylibEnrollment))
            .map(paylibMapper::toEnrollment)
    }
}
