/*
 * Maps a JSON object with two optional parts onto a HAL resource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResource

/**
 * Null defaults on both parameters let Kotlin emit a no-argument constructor.
 */
data class UserIdent(@JsonProperty("characteristics") val characteristics: Characteristics? = null,
                     @JsonProperty("response") val response: Response? = null) : HalResource()
