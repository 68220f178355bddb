/*
 * Holds the parts of a public key as raw strings, each read from its JSON key and left null when
 * that key is missing. As a plain class, two instances with the same values are still not equal.
 */
package fr.lantabex.pulsar.comm.bapi.model.payepi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class EpiPublicKeyBapi @JsonCreator
constructor (
        @JsonProperty(value = "keytype")
        val keytype: String? = null,
        @JsonProperty(value = "algorithmType")
        val algorithmType: String? = null,
        @JsonProperty(value = "keyId")
        val keyId: String? = null,
        @JsonProperty(value = "xCoordinate")
        val xCoordinate: String? = null,
        @JsonProperty(value = "yCoordinate")
        val yCoordinate: String? = null,
        @JsonProperty(value = "use")
        val use: String? = null,
        @JsonProperty(value = "curveName")
        val curveName: String?  = null
)
