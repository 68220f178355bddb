/*
 * Declares the enrolment calls as RxJava values: Single for those that yield a result, Completable
 * for cancelEnrolment, verifyOtp and authenticateWithPin. In SecurPassEnrolmentUseCaseImpl,
 * startEnrolment supplies the control token that requestEnrolment takes, and requestEnrolment
 * supplies the activation link and securPassId that activateTransaction and finalizeEnrolment
 * take.
 */
package fr.lantabex.pulsar.securpass.domain.repository

import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import fr.lantabex.pulsar.securpass.domain.usecase.model.CardVerification
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassActivation
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassFinalize
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassStatus
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The Securpass enrolment: its steps on the server and the transactions of the CloudCard SDK.
 */
interface SecurPassEnrolmentRepository {
    fun startEnrolment(): Single<CardVerification>
    fun finalizeEnrolment(securpassId: String): Single<SecurPassFinalize>
    fun cancelEnrolment(transactionId: String): Completable
    fun getSecurPassStatus(): Single<SecurPassStatus>
    /**
     * SecurPassEnrolmentUseCaseImpl passes the control token as firstValue, the hashed card as
     * cardId and null as lastValue.
     */
    fun requestEnrolment(firstValue: String?, cardId: String, lastValue: String?): Single<SecurPassActivation>
    fun activateTransaction(activationCode: String, activationLink: String): Single<SecurPassTransaction>
    fun verifyOtp(otp: String, transactionId: String, activationCode: String, activationLink: String): Completable
    fun authenticateWithPin(pin: String, transactionId: String): Completable
}
