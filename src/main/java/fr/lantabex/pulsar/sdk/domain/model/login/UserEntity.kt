package fr.lantabex.pulsar.sdk.domain.model.login

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.domain.model.quickbalance.AugmentedQuickBalanceConfiguration

/**
 * A user saved on the device, stored as JSON under its identifier.
 */
data class UserEntity @JsonCreator constructor(
    @JsonProperty("bankCode") val bankCode: String = "",
    @JsonProperty("personId") val personId: String = "",
    @JsonProperty("cipheredPassword") val cipheredPassword: String? = null,
    @JsonProperty("passwordSalt") val passwordSalt: String? = null,
    @JsonProperty("quickBalanceConfiguration") val quickBalanceConfiguration: QuickBalanceConfigurationEntity = QuickBalanceConfigurationEntity(),
    @JsonProperty("augmentedQuickBalanceConfiguration") val augmentedQuickBalanceConfiguration: AugmentedQuickBalanceConfiguration = AugmentedQuickBalanceConfiguration(),
    @JsonProperty("firstName") val firstName: String = "",
    @JsonProperty("lastName") val lastName: String = ""
)
