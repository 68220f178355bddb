package fr.lantabex.pulsar.sdk.domain.repository

import fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting.UserIdent
import fr.lantabex.pulsar.sdk.domain.model.UserParameters

internal interface UserParameterDao {

    /**
     * Use this when discovering a new user.
     * In case the user already exist its information will be updated
     *
     * @param user: the user to record
     */
    fun saveUser(user: UserParameters)

    /**
     * Use the record both information related to the user and its password, same as [saveUser] but also register user password
     *
     * @param user: the user to record
     * @param password: the ciphered password of the user
     * @param salt: the salt matching the password
     */
    fun saveUserWithPassword(user: UserParameters, password: ByteArray, salt: ByteArray)

    /**
     * Use this to register the ident of a user
     *
     * @param identifier : the identifier of the user
     * @param userIdent: the user pulsar ident to save
     */
    fun saveUserIdent(identifier: String, userIdent: UserIdent)

    /**
     * Allow to find the ident saved for a user identifier.
     *
     * @param identifier : the identifier to match
     * @return the saved ident or null if none was found
     */
    fun findUserIdent(identifier: String): UserIdent?

    /**
     * Remove a specific user from the dao
     */
    fun deleteUser(user: UserParameters)

    /**
     * Use to check if exactly one user is registered in the dao
     */
    fun hasSingleUser(): Boolean

    /**
     * Use to check if there are two or more user registered in the dao
     */
    fun hasMultipleUsers(): Boolean

    /**
     * If there are no user in the dao this will return false, true otherwise
     */
    fun hasUsers(): Boolean

    /**
     * Test if the specified user is saved in the dao
     * @param identifier the identifier of the user to look for
     * @return true if the user exists
     */
    fun containsUser(identifier: String): Boolean

    /**
     * Allow to find a specific user from its identifier. If the user does not exist, null will be returned.
     * @param identifier the identifier of the user
     */
    fun findUser(identifier: String): UserParameters?

    /**
     * Retrieve all the UserParameters currently saved
     */
    fun getAllUsers(): List<UserParameters>

    /**
     * @param identifier The identifier of the user to check for
     * @return true if no failed login is recorded for the identifier or if it has reached 10 failed logins
     */
    fun isBlocked(identifier: String): Boolean

    /**
     * Increments the failed login counter of the identifier, restarting at 1 once it has reached 10.
     * The identifier is only stored in its hashed form
     */
    fun recordFailedLogin(identifier: String)

    /**
     * Allow to access current local users password if required
     * @param identifier: the identifier of the specific user
     * @return a pair representing cipher password and password salt matching
     */
    fun getCipheredCredentials(identifier: String): Pair<ByteArray, ByteArray>
}
