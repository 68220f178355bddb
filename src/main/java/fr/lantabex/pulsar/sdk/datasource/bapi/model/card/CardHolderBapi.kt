/*
 * Models a card holder's name and typed holder category as a resource extending HalSingleResource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * Both fields are nullable and default to null. As a plain class, it gets no generated equals,
 * hashCode or copy.
 */
class CardHolderBapi @JsonCreator constructor(
    @param:JsonProperty("cardHolderName")
    val cardHolderName: String? = null,
    @param:JsonProperty("cardHolderType")
    val cardHolderType: ShortTypologyBapi? = null
) : HalSingleResource()
