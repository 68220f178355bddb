/*
 * Wraps a subscriber's identifier in a HAL single resource; the identifier defaults to an
 * all-empty SubscriberIdentifierBapi, which lets UserBapi build a default subscriber.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.user

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class SubscriberBapi @JsonCreator constructor(
    @JsonProperty("identifier")
    val subscriberIdentifier: SubscriberIdentifierBapi = SubscriberIdentifierBapi()
):HalSingleResource()
