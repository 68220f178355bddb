/*
 * Combines a user's identity and subscriber into one HAL single resource; the defaults nest empty
 * objects, so UserBapi() needs no arguments and holds no nulls.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.user

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class UserBapi @JsonCreator constructor(
    @JsonProperty("identity")
    val userIdentity: UserIdentityBapi = UserIdentityBapi(),
    @JsonProperty("subscriber")
    val subscriber: SubscriberBapi = SubscriberBapi()
):HalSingleResource()
