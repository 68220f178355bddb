package fr.lantabex.pulsar.securpass.domain.usecase.enrolment

import fr.lantabex.pulsar.securpass.domain.usecase.model.CardVerification
import fr.lantabex.pulsar.sdk.domain.model.securpass.EnrolmentOriginType
import io.reactivex.Completable
import io.reactivex.Observable
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassFinalize
import io.reactivex.Single

/**
 * The Securpass enrolment's card check: the card that the server offers, then the card number that
 * the user types, which requests the enrolment.
 */
interface SecurPassEnrolmentUseCase {
    fun getCardVerification(): Single<CardVerification>
    fun verifyCard(card: String): Completable

    /** Ends the enrolment that the card check requested. */
    fun finalizeEnrolment(): Single<SecurPassFinalize>

    /** The enrolment's steps, from [startState] on. */
    fun observeEnrolment(enrolmentOriginType: EnrolmentOriginType, invitedFromAgency: Boolean, startState: EnrolmentState): Observable<EnrolmentState>

    /** The server's start step; the enrolment then goes on to its name. */
    fun assessRisk(): Completable

    /** The activation code of the SMS: proven, the enrolment goes on to the PIN; refused, the SMS step again. */
    fun validateSmsCode(code: String)

    /** The SMS brought no code: the SMS step again, for the user to type it. */
    fun onSmsCodeNotFound()

    /** Goes on to the step after the current one. */
    fun continueEnrolment()
}
