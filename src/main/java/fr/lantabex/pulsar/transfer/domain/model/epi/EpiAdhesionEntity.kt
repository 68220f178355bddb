/*
 * Holds the ids from an adhesion; EpiCryptoManager persists walletId and paymentMeansId.
 */
package fr.lantabex.pulsar.transfer.domain.model.epi

data class EpiAdhesionEntity(
    val walletId: String,
    val epiAdhesionId: String,
    val paymentMeansId: String
)
