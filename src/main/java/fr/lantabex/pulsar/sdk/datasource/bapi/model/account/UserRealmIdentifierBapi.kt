/*
 * Holds the entityCode and id of a user realm identifier.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.account

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both fields default to null, so a JSON object missing either still deserializes.
 */
data class UserRealmIdentifierBapi @JsonCreator constructor(
    @param:JsonProperty("entityCode") val entityCode: String? = null,
    @param:JsonProperty("id") val id: String? = null,
)
