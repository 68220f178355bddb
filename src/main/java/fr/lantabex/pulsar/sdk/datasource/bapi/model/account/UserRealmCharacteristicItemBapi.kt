/*
 * Wraps the single required realmCode of one user realm characteristic entry.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.account

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Decoding fails when realmCode is absent or null.
 */
data class UserRealmCharacteristicItemBapi @JsonCreator constructor(
    @param:JsonProperty("realmCode") val realmCode: String,
)
