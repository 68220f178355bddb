package fr.lantabex.pulsar.sdk.domain.model

import fr.lantabex.pulsar.sdk.domain.model.login.QuickBalanceConfigurationEntity
import fr.lantabex.pulsar.sdk.domain.model.login.UserEntity
import fr.lantabex.pulsar.sdk.domain.model.quickbalance.AugmentedQuickBalanceConfiguration

/**
 * The user the SDK works for: the subscriber [id] and its bank, and what is kept of a user saved
 * on the device (ciphered password, quick balance choices).
 */
class UserParameters(
    var id: String = "",
    var bankCode: String = "",
    var personId: String = "",
    var cipheredPassword: String? = null,
    var passwordSalt: String? = null,
    var quickBalanceConfiguration: QuickBalanceConfigurationEntity = QuickBalanceConfigurationEntity()
) {
    constructor(id: String, entity: UserEntity) : this(
        id, entity.bankCode, entity.personId, entity.cipheredPassword, entity.passwordSalt, entity.quickBalanceConfiguration
    ) {
        augmentedQuickBalanceConfiguration = entity.augmentedQuickBalanceConfiguration
        firstName = entity.firstName
        lastName = entity.lastName
    }

    /** The user's names, as the bank gives them at sign-in (empty until then). */
    var firstName: String = ""
    var lastName: String = ""

    val fullName: String get() = "$firstName $lastName".trim()

    /** The augmented quick balance choices (accounts shown before signing in). */
    var augmentedQuickBalanceConfiguration: AugmentedQuickBalanceConfiguration = AugmentedQuickBalanceConfiguration()

    /** The token that reads the quick balance without signing in. */
    var offlineRefreshToken: OfflineRefreshToken = OfflineRefreshToken()

    /** True for a professional customer; nothing sets it yet, so users count as private. */
    var isProfessional: Boolean = false

    fun isNotPrivate() = isProfessional

    /** How the user signed in; null for the confidential code, the only way the sign-in has. */
    var loginMethod: LoginMethod? = null

    /** The subscriber identifier, as [id]. */
    val userId: String get() = id

    fun toEntity() = UserEntity(bankCode, personId, cipheredPassword, passwordSalt, quickBalanceConfiguration, augmentedQuickBalanceConfiguration, firstName, lastName)

    override fun toString() = "UserParameters(id=$id, bankCode=$bankCode)"
}
