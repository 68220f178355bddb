package fr.lantabex.pulsar.comm.meniga.model.account

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Hides (or shows again) the accounts [accountIds], given as one comma-separated string.
 */
data class AccountIsDisabledUpdateMeniga(
    @JsonProperty("accountIds") val accountIds: String,
    @JsonProperty("isDisabled") val isDisabled: Boolean
)
