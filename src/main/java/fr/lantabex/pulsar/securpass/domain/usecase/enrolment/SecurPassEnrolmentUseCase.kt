package fr.lantabex.pulsar.securpass.domain.usecase.enrolment

import fr.lantabex.pulsar.securpass.domain.usecase.model.CardVerification
import io.reactivex.Completable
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
}
