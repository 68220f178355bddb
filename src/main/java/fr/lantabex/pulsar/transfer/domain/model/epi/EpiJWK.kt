package fr.lantabex.pulsar.transfer.domain.model.epi

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A public key in the JSON Web Key form that EpiCryptoManager gives (an elliptic curve key: its type,
 * id, use, curve and the two coordinates), as the Wero adhesion reads it.
 */
data class EpiJWK(
    @JsonProperty("kty") val keyType: String? = null,
    @JsonProperty("kid") val keyId: String? = null,
    @JsonProperty("use") val use: String? = null,
    @JsonProperty("crv") val curveName: String? = null,
    @JsonProperty("x") val xCoordinate: String? = null,
    @JsonProperty("y") val yCoordinate: String? = null
)
