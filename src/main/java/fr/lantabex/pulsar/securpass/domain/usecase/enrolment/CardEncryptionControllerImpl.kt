/*
 * Hashes the card text with SHA-256 crypt under the given salt and wraps the hash in a Single.
 */
package fr.lantabex.pulsar.securpass.domain.usecase.enrolment

import io.reactivex.Single
import org.apache.commons.codec.digest.Sha2Crypt

class CardEncryptionControllerImpl : CardEncryptionController {
    override fun encrypt(card: String, salt: String?): Single<String> =
        Single.just(Sha2Crypt.sha256Crypt(card.toByteArray(), salt))
}
