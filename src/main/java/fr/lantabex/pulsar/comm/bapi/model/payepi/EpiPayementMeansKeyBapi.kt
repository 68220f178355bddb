/*
 * Pairs a payment means id with its public key. It is a plain class, not a data class, so equals
 * compares identity only.
 */
package fr.lantabex.pulsar.comm.bapi.model.payepi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class EpiPayementMeansKeyBapi @JsonCreator
constructor (
        @JsonProperty(value = "paymentMeansId")
        val paymentMeansId: String? = null,
        @JsonProperty(value = "paymentMeansPublicKey")
        val paymentMeansPublicKey: EpiPublicKeyBapi? = null
)
