package fr.lantabex.pulsar.sdk.domain.model.quickbalance

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.domain.model.login.AccountIdEntity

/**
 * The augmented quick balance choices of a user saved on the device: the accounts shown before
 * signing in, whether it is on and shown, and whether the aggregated (PFM) accounts count.
 */
data class AugmentedQuickBalanceConfiguration @JsonCreator constructor(
    @JsonProperty("selectedAccounts") var selectedAccounts: MutableList<AugmentedQuickBalanceAccountInfo> = ArrayList(),
    @JsonProperty("isActivated") var isActivated: Boolean = false,
    @JsonProperty("isDisplayed") var isDisplayed: Boolean = true,
    @JsonProperty("pfmIndicator") var pfmIndicator: Boolean = false
) {
    /** The first chosen account, the one the classic quick balance shows. */
    @get:JsonIgnore
    val firstInternalAccountId: AccountIdEntity?
        get() = selectedAccounts.firstNotNullOfOrNull { it.selectedAccountId }
}
