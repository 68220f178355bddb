/*
 * Jackson-mapped quick balance settings; each property has a default (false, null, false), so JSON
 * lacking a key still deserializes, and all stay mutable.
 */
package fr.lantabex.pulsar.sdk.domain.model.login

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class QuickBalanceConfigurationEntity @JsonCreator constructor(
        @JsonProperty("isQuickBalanceActivated")
        var isQuickBalanceActivated: Boolean = false,

        @JsonProperty("selectedAccountId")
        var selectedAccountId: AccountIdEntity? = null,

        @JsonProperty("isDisplayed")
        var isDisplayed: Boolean = false
)
