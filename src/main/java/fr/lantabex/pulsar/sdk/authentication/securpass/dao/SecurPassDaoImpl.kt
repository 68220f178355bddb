/*
 * Stores keyring records as one list in private shared preferences, as the object mapper's JSON
 * turned into Base64 under a single key. Each write reads the whole list, changes it and writes it
 * back while holding this object's lock, so two writes through this instance cannot lose each
 * other's change. Reads take no lock. All four save calls go through update, so any field a call
 * does not set keeps its stored value.
 */
package fr.lantabex.pulsar.sdk.authentication.securpass.dao

import android.content.Context
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.sdk.domain.mapper.ObjectMapperWrapper
import fr.lantabex.pulsar.sdk.utils.Base64Encoder
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Keeps the keyrings in the application's preferences, as Base64 of their JSON. Saving a keyring
 * again completes what is known of it.
 */
class SecurPassDaoImpl(
    context: Context,
    private val objectMapper: ObjectMapperWrapper,
    private val base64Encoder: Base64Encoder
) : SecurPassDao {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    override fun saveKeyring(keyringId: String, userId: String, bankCode: String): Completable =
        update(keyringId) { it.copy(userId = userId, bankCode = bankCode) }

    /**
     * The alias is written even when null, which clears a stored alias.
     */
    override fun saveKeyring(keyringId: String, alias: String?, userId: String, bankCode: String): Completable =
        update(keyringId) { it.copy(alias = alias, userId = userId, bankCode = bankCode) }

    override fun saveKeyring(keyringId: String, url: String): Completable =
        update(keyringId) { it.copy(url = url) }

    /**
     * A null userId or bankCode keeps the stored one. For example, a record with userId u1 still
     * has u1 after addSecurPass(id, url, null, null).
     */
    override fun addSecurPass(keyringId: String, url: String, userId: String?, bankCode: String?): Completable =
        update(keyringId) { it.copy(url = url, userId = userId ?: it.userId, bankCode = bankCode ?: it.bankCode) }

    override fun deleteKeyringsByUrl(url: String): Completable = Completable.fromAction {
        synchronized(this) { write(read().filterNot { it.url == url }) }
    }

    /**
     * Records saved with only a url have a null userId and bankCode, so they never match here.
     */
    override fun findKeyrings(userId: String, bankCode: String): Single<List<String>> = Single.fromCallable {
        read().filter { it.userId == userId && it.bankCode == bankCode }.map { it.keyringId }
    }

    private fun update(keyringId: String, change: (KeyringEntity) -> KeyringEntity) = Completable.fromAction {
        synchronized(this) {
            val keyrings = read()
            val known = keyrings.firstOrNull { it.keyringId == keyringId } ?: KeyringEntity(keyringId)
            // Removing the old record before appending keeps at most one record per keyring id. An
            // updated keyring moves to the end of the list.
            write(keyrings.filterNot { it.keyringId == keyringId } + change(known))
        }
    }

    /**
     * With no stored value this gives an empty list. A value that fails to decode throws, and the
     * calling Completable or Single emits that as an error.
     */
    private fun read(): List<KeyringEntity> =
        preferences.getString(KEYRINGS, null)
            ?.let { objectMapper.fromJson(String(base64Encoder.decode(it)), object : TypeReference<List<KeyringEntity>>() {}) }
            ?: emptyList()

    private fun write(keyrings: List<KeyringEntity>) {
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // read already sees this list.
        preferences.edit().putString(KEYRINGS, base64Encoder.encode(objectMapper.toJson(keyrings))).apply()
    }

    data class KeyringEntity @JsonCreator constructor(
        @JsonProperty("keyringId") val keyringId: String,
        @JsonProperty("url") val url: String? = null,
        @JsonProperty("alias") val alias: String? = null,
        @JsonProperty("userId") val userId: String? = null,
        @JsonProperty("bankCode") val bankCode: String? = null
    )

    private companion object {
        const val PREFERENCES = "SECURPASS_KEYRINGS"
        const val KEYRINGS = "KEYRINGS"
    }
}
