/*
 * Wraps a consumption payload in a WsBadResource subtype; because its only parameter defaults to
 * null, Kotlin also emits a no-arg constructor, and an absent key leaves resultData null.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

class InternationalOptionConsumptionResult @JsonCreator constructor(
    @param:JsonProperty("Resultat")
    @get:JsonProperty("Resultat")
    val resultData: ConsumptionResult? = null
) : WsBadResource()
