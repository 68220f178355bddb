/*
 * Models a user realm record whose identification and bankId are required JSON fields.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.account

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Characteristics defaults to null when absent; being an Array, the data class compares it by
 * reference, not content.
 */
data class UserRealmBapi @JsonCreator constructor(
    @param:JsonProperty("identification") val identification: UserRealmIdentificationBapi,
    @param:JsonProperty("bankId") val bankId: String,
    @param:JsonProperty("characteristics") val characteristics: Array<UserRealmCharacteristicItemBapi>? = null,
)
