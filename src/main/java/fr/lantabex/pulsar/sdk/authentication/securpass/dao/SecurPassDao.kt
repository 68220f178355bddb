package fr.lantabex.pulsar.sdk.authentication.securpass.dao

import io.reactivex.Completable
import io.reactivex.Single

/**
 * The Securpass (CloudCard) keyrings enrolled on this device: each keyring with the CloudCard
 * server it belongs to, and the subscriber (and its bank) it was enrolled for, with an alias.
 */
interface SecurPassDao : SecurPassIsInbandDao {
    fun saveKeyring(keyringId: String, userId: String, bankCode: String): Completable
    fun saveKeyring(keyringId: String, alias: String?, userId: String, bankCode: String): Completable
    fun saveKeyring(keyringId: String, url: String): Completable
    fun addSecurPass(keyringId: String, url: String, userId: String?, bankCode: String?): Completable
    fun deleteKeyringsByUrl(url: String): Completable
    fun findKeyrings(userId: String, bankCode: String): Single<List<String>>
}
