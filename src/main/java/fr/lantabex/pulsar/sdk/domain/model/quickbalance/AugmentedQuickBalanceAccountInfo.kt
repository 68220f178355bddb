package fr.lantabex.pulsar.sdk.domain.model.quickbalance

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.domain.model.login.AccountIdEntity

/**
 * An account chosen for the augmented quick balance, kept with the user: its identifiers and the
 * name it is shown with.
 */
data class AugmentedQuickBalanceAccountInfo @JsonCreator constructor(
    @JsonProperty("selectedAccountId") val selectedAccountId: AccountIdEntity? = null,
    @JsonProperty("displayName") val displayName: String? = null
)
