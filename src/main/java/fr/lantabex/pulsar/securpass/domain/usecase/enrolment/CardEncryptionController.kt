package fr.lantabex.pulsar.securpass.domain.usecase.enrolment

import io.reactivex.Single

/** Hashes a card number, with [salt] or a random one. */
interface CardEncryptionController {
    fun encrypt(card: String, salt: String?): Single<String>
}
