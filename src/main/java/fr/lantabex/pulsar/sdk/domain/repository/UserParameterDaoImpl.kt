/*
 * Persists known users, their idents and their failed-login counters as three JSON maps in one
 * private SharedPreferences file. Every public call loads the map it needs, works on it in memory
 * and writes the whole map back, so no map is kept between calls. The user map is keyed by user
 * id, the ident map by identifier, and the counter map by the hashed identifier.
 */
package fr.lantabex.pulsar.sdk.domain.repository

import android.content.Context
import android.content.SharedPreferences
import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting.UserIdent
import fr.lantabex.pulsar.sdk.domain.mapper.ObjectMapperWrapper
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.domain.model.login.UserEntity
import fr.lantabex.pulsar.sdk.ui.utils.hash.HashComputer
import fr.lantabex.pulsar.sdk.utils.Base64Encoder

internal class UserParameterDaoImpl(
    context: Context,
    private val objectMapper: ObjectMapperWrapper,
    private val base64Encoder: Base64Encoder,
    private val hashComputer: HashComputer
) : UserParameterDao {

    override fun saveUser(user: UserParameters) {
        val allUsers = loadUsers()
        // put replaces any entry with the same id, so saving a known user again updates it.
        allUsers.put(user.id, user.toEntity())
        saveUserEntities(allUsers)
    }

    /**
     * Both arrays are stored as Base64 strings on the user object itself before saving, so the
     * caller's UserParameters is changed as well.
     */
    override fun saveUserWithPassword(user: UserParameters, password: ByteArray, iv: ByteArray) {
        user.apply {
            cipheredPassword = base64Encoder.encode(password)
            passwordSalt = base64Encoder.encode(iv)
        }
        saveUser(user)
    }

    override fun saveUserIdent(identifier: String, ident: UserIdent) {
        val allUserIdent = loadUserIdents()
        allUserIdent[identifier] = ident
        saveUserIdents(allUserIdent)
    }

    override fun findUserIdent(identifier: String): UserIdent? {
        return loadUserIdents()[identifier]
    }

    override fun deleteUser(user: UserParameters) {
        val allUserParameters = loadUsers()
        allUserParameters.remove(user.id)
        // Three separate writes follow: the user entry, the ident stored under the same id, and
        // the counter stored under the hash of that id. Removing only the first would leave the
        // other two behind.
        saveUserEntities(allUserParameters)
        // Unlink the different entries
        removeUserIdent(user.id)
        removeLoginHash(user.id)
    }

    override fun hasSingleUser(): Boolean {
        return loadUsers().size == 1
    }

    override fun hasMultipleUsers(): Boolean {
        // Together with hasSingleUser and hasUsers this splits the user count into 0, 1 and 2 or
        // more, so no two of the first two can both be true.
        return loadUsers().size >= 2
    }

    override fun hasUsers(): Boolean {
        return loadUsers().isNotEmpty()
    }

    override fun containsUser(identifier: String): Boolean {
        return loadUsers().containsKey(identifier)
    }

    override fun findUser(identifier: String): UserParameters? {
        // Rebuilds UserParameters from the map key and the stored entity, so the id comes from the
        // key.
        return loadUsers()[identifier]?.let { UserParameters(identifier, it) }
    }

    override fun getAllUsers(): List<UserParameters> {
        return loadUsers().map { UserParameters(it.key, it.value) }
    }

    override fun isBlocked(identifier: String): Boolean {
        // The lookup goes by hash, matching how recordFailedLogin and removeLoginHash key the
        // counters.
        val hash = hashComputer.hash(identifier)
        val attempts = loadLoginHashes()[hash] ?: return true
        // Ten or more recorded failures count as blocked.
        return attempts >= 10
    }

    override fun recordFailedLogin(identifier: String) {
        val loginHashes = loadLoginHashes()
        val hash = hashComputer.hash(identifier)
        // the counter restarts at 1 once it has reached 10
        val attempt = loginHashes[hash]?.let {
            // A stored 9 becomes 10, a stored 10 goes back to 1, and an absent counter starts at
            // 1.
            if (it < 10) it + 1 else 1
        } ?: 1
        loginHashes[hash] = attempt
        saveLoginHashes(loginHashes)
    }

    private fun removeUserIdent(identifier: String) {
        val allUserIdent = loadUserIdents()
        allUserIdent.remove(identifier)
        saveUserIdents(allUserIdent)
    }

    private fun removeLoginHash(identifier: String) {
        val hashes = loadLoginHashes()
        hashes.remove(hashComputer.hash(identifier))
        saveLoginHashes(hashes)
    }

    /**
     * return@let null makes the let yield null when either Base64 field is missing. A missing
     * user, password or salt therefore all end in error(), which throws IllegalStateException.
     */
    override fun getCipheredCredentials(identifier: String): Pair<ByteArray, ByteArray> =
        findUser(identifier)
            ?.let { base64Encoder.decode(it.cipheredPassword ?: return@let null) to base64Encoder.decode(it.passwordSalt ?: return@let null) }
            ?: error("No ciphered password for this user")

    /**
     * A missing preference yields a new empty mutable map, so callers can put or remove entries
     * without null checks.
     */
    private fun loadUsers() =
        sharedPreferences.getString(SAVED_LOGIN_LIST_KEY, null)
            ?.let { objectMapper.fromJson<MutableMap<String, UserEntity>>(it, object : TypeReference<MutableMap<String, UserEntity>>() {}) }
            ?: mutableMapOf()

    private fun saveUserEntities(map: Map<String, UserEntity>) {
        writePreference(SAVED_LOGIN_LIST_KEY, objectMapper.toJson(map))
    }

    private fun loadLoginHashes() =
        sharedPreferences.getString(SAVED_LOGIN_HASH_LIST_KEY, null)
            ?.let { objectMapper.fromJson<MutableMap<String, Int>>(it, object : TypeReference<MutableMap<String, Int>>() {}) }
            ?: mutableMapOf()

    private fun saveLoginHashes(map: Map<String, Int>) {
        writePreference(SAVED_LOGIN_HASH_LIST_KEY, objectMapper.toJson(map))
    }

    private fun loadUserIdents() =
        sharedPreferences.getString(SAVED_USER_IDENT_LIST_KEY, null)
            ?.let { objectMapper.fromJson<MutableMap<String, UserIdent>>(it, object : TypeReference<MutableMap<String, UserIdent>>() {}) }
            ?: mutableMapOf()

    private fun saveUserIdents(map: Map<String, UserIdent>) {
        writePreference(SAVED_USER_IDENT_LIST_KEY, objectMapper.toJson(map))
    }

    /**
     * Although declared after the methods, it is initialized during construction, before any
     * method can be called.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(LOGIN_USER_SHARED_PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Each call replaces the whole JSON string stored under its key.
     */
    private fun writePreference(key: String, value: String) {
        sharedPreferences.edit().apply {
            putString(key, value)
            apply()
        }
    }

    companion object {
        private const val SAVED_LOGIN_LIST_KEY = "LOGIN_SAVED_USER_LIST"
        private const val SAVED_USER_IDENT_LIST_KEY = "SAVED_USER_IDENT_LIST"
        private const val SAVED_LOGIN_HASH_LIST_KEY = "LOGIN_SAVED_HASHES_LIST"
        private const val LOGIN_USER_SHARED_PREFERENCES = "LOGIN_USER_SHARED_PREFERENCES"
    }

}
