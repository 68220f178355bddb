/*
 * Jackson maps a JSON object with three optional sections onto this class through the annotated
 * constructor. Every field is nullable and defaults to null, so an absent key leaves that section
 * null.
 */
package fr.lantabex.pulsar.comm.bapi.model.payepi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class EpiAdhesionBapi @JsonCreator
constructor (
        @JsonProperty(value = "characteristics")
        val characteristics: EpiAdhesionCharacteristicsBapi? = null,
        @JsonProperty(value = "identification")
        val identification: EpiAdhesionIdentificationBapi?  = null,
        @JsonProperty(value = "wallet")
        val wallet: EpiAdhesionWalletBapi?  = null
)
