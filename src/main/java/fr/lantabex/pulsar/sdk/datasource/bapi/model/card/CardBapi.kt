/*
 * Models a card resource made of optional sections, each read from its own JSON key, and extends
 * HalSingleResource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * Each section is nullable and defaults to null. Three keys differ from the property names:
 * "identity" fills cardIdentity, "indicators" fills cardIndicators and "characteristics" fills
 * cardCharacteristics. As a plain class, it gets no generated equals, hashCode or copy.
 */
class CardBapi @JsonCreator constructor(
    @param:JsonProperty("cardIdentification")
    val cardIdentification: CardIdentificationBapi? = null,
    @param:JsonProperty("identity")
    val cardIdentity: CardIdentityBapi? = null,
    @param:JsonProperty("indicators")
    val cardIndicators: CardIndicatorsBapi? = null,
    @param:JsonProperty("cardHolder")
    val cardHolder: CardHolderBapi? = null,
    @param:JsonProperty("cardStatus")
    val cardStatus: CardStatusBapi? = null,
    @param:JsonProperty("characteristics")
    val cardCharacteristics: CardCharacteristicsBapi? = null
) : HalSingleResource()
