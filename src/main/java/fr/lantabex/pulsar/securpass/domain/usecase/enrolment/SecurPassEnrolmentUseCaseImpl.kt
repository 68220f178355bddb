/*
 * Keeps the enrolment's data in memory and publishes its steps through one BehaviorSubject. The
 * card check stores the CardVerification from startEnrolment, hashes the typed card with its
 * control token and stores the SecurPassActivation that requestEnrolment returns, which the SMS
 * and finalize steps then read.
 */
package fr.lantabex.pulsar.securpass.domain.usecase.enrolment

import fr.lantabex.pulsar.securpass.domain.repository.SecurPassEnrolmentRepository
import fr.lantabex.pulsar.securpass.domain.usecase.model.CardVerification
import fr.lantabex.pulsar.sdk.domain.model.securpass.EnrolmentOriginType
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassAuthenticationFactorType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassActivation
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassFinalize
import io.reactivex.Single

/**
 * Starts the enrolment on the server (the card to check and its control token), then sends the
 * typed card number, hashed with the control token as salt, with that token: the server answers
 * with the enrolment's activation (link and code, sent by SMS).
 */
internal class SecurPassEnrolmentUseCaseImpl(
    private val repository: SecurPassEnrolmentRepository,
    private val cardEncryptionController: CardEncryptionController
) : SecurPassEnrolmentUseCase {

    private var cardVerification: CardVerification? = null

    /**
     * Set when requestEnrolment succeeds in verifyCard; while null, finalizeEnrolment fails and
     * validateSmsCode falls back to SmsOtp.
     */
    private var activation: SecurPassActivation? = null

    /**
     * Replays the latest step to each new subscriber; continueEnrolment reads its value to choose
     * the next.
     */
    private val states = BehaviorSubject.create<EnrolmentState>()

    private var enrolmentOriginType: EnrolmentOriginType? = null

    override fun getCardVerification(): Single<CardVerification> =
        repository.startEnrolment().doOnSuccess { cardVerification = it }

    /**
     * The token is read when verifyCard is called, not on subscription; with no prior card
     * verification it is null, both as salt and as firstValue.
     */
    override fun verifyCard(card: String): Completable {
        val token = cardVerification?.controlToken
        return cardEncryptionController.encrypt(card, token)
            .flatMap { repository.requestEnrolment(token, it, null) }
            .doOnSuccess { activation = it }
            .ignoreElement()
    }

    /** Fails with IllegalStateException when no enrolment was requested. */
    override fun finalizeEnrolment(): Single<SecurPassFinalize> = Single.defer {
        // Inside defer, activation is read on subscription, and a missing one becomes an error of
        // the Single instead of a throw from this method.
        repository.finalizeEnrolment(activation?.securPassId ?: throw IllegalStateException("No enrolment requested"))
    }

    override fun observeEnrolment(
        enrolmentOriginType: EnrolmentOriginType,
        invitedFromAgency: Boolean,
        startState: EnrolmentState
    ): Observable<EnrolmentState> = Observable.defer {
        this.enrolmentOriginType = enrolmentOriginType
        // Runs on every subscription, pushing startState to all current subscribers before the new
        // one receives the subject's replay of it.
        states.onNext(startState)
        states
    }

    /**
     * Jumps to FriendlyName directly; on failure no step is emitted and the error goes to the
     * subscriber.
     */
    override fun assessRisk(): Completable =
        getCardVerification().ignoreElement().doOnComplete { states.onNext(EnrolmentState.FriendlyName) }

    /** The SDK takes the code to the CloudCard server with the activation link of the enrolment request. */
    override fun validateSmsCode(code: String) {
        // Runs on the io scheduler and returns nothing: the result reaches observers only as a
        // step, PinCreation on success and SmsOtp on any failure, a missing activation included.
        Single.defer { repository.activateTransaction(code, activation?.activationLink ?: throw IllegalStateException("No enrolment requested")) }
            .subscribeOn(Schedulers.io())
            .subscribe({ states.onNext(EnrolmentState.PinCreation()) }, { states.onNext(EnrolmentState.SmsOtp) })
    }

    override fun onSmsCodeNotFound() = states.onNext(EnrolmentState.SmsOtp)

    /**
     * Emits the step after the current value. Example: from SmsOtp it emits PinCreation with no
     * error; from Success it emits Success again.
     */
    override fun continueEnrolment() = states.onNext(
        when (states.value) {
            // With no step yet, or from Interstitial or Later, the flow starts again at
            // RiskAssessment.
            null, is EnrolmentState.Interstitial, EnrolmentState.Later -> EnrolmentState.RiskAssessment
            EnrolmentState.RiskAssessment -> EnrolmentState.FriendlyName
            EnrolmentState.FriendlyName -> EnrolmentState.VerifyCard
            EnrolmentState.VerifyCard -> EnrolmentState.SmsOtp
            EnrolmentState.SmsOtp -> EnrolmentState.PinCreation()
            is EnrolmentState.PinCreation -> EnrolmentState.PinConfirmation
            EnrolmentState.PinConfirmation -> EnrolmentState.Biometric(SecurPassAuthenticationFactorType.FINGER_DEVICE)
            is EnrolmentState.Biometric -> EnrolmentState.EnrolmentValidation
            EnrolmentState.EnrolmentValidation, is EnrolmentState.Success ->
                EnrolmentState.Success(enrolmentOriginType)
        }
    )
}
