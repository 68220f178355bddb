/*
 * Wraps the adhesion payload found under the "epiAdhesion" key and inherits from
 * HalInteractionResource. The payload is null when the key is absent.
 */
package fr.lantabex.pulsar.comm.bapi.model.payepi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.resources.HalInteractionResource

data class EpiAdhesionInteractionBapi @JsonCreator
constructor (
        @JsonProperty(value = "epiAdhesion")
        val epiAdhesion: EpiAdhesionBapi? = null
) : HalInteractionResource()
