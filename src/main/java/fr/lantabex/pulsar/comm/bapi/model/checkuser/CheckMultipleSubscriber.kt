/*
 * Holds the "characteristics" object inside a checkMultipleSubscriber result; an absent key stays
 * null.
 */
package fr.lantabex.pulsar.comm.bapi.model.checkuser

import com.fasterxml.jackson.annotation.JsonProperty

data class CheckMultipleSubscriber(
    @JsonProperty("characteristics")
    @get:JsonProperty("characteristics")
    val characteristics: CheckMultipleSubscriberCharacteristics? = null
)
