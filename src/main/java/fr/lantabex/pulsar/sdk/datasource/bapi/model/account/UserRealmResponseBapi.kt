/*
 * Jackson model for the body that carries a UserRealmBapi under the userRealm key, on a
 * HalResource base.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.account

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResource

data class UserRealmResponseBapi @JsonCreator constructor(
    @JsonProperty("userRealm")
    val userRealm: UserRealmBapi,
) : HalResource()
