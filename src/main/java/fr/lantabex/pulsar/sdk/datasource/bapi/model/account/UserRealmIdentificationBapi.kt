/*
 * Wraps the userRealmId object of a user realm.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.account

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class UserRealmIdentificationBapi @JsonCreator
/**
 * Without a use-site target, Kotlin applies JsonProperty to this constructor parameter.
 */
constructor(
    @JsonProperty("userRealmId")
    val userRealmId: UserRealmIdentifierBapi,
)
