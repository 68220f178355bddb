package fr.lantabex.pulsar.securpass.domain.usecase.enrolment

import fr.lantabex.pulsar.securpass.domain.repository.SecurPassEnrolmentRepository
import fr.lantabex.pulsar.securpass.domain.usecase.model.CardVerification
import io.reactivex.Completable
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

    private var activation: SecurPassActivation? = null

    override fun getCardVerification(): Single<CardVerification> =
        repository.startEnrolment().doOnSuccess { cardVerification = it }

    override fun verifyCard(card: String): Completable {
        val token = cardVerification?.controlToken
        return cardEncryptionController.encrypt(card, token)
            .flatMap { repository.requestEnrolment(token, it, null) }
            .doOnSuccess { activation = it }
            .ignoreElement()
    }

    /** Fails with IllegalStateException when no enrolment was requested. */
    override fun finalizeEnrolment(): Single<SecurPassFinalize> = Single.defer {
        repository.finalizeEnrolment(activation?.securPassId ?: throw IllegalStateException("No enrolment requested"))
    }
}
