/*
 * Summarises a check result: adhesion status, transfer ceiling, wallet id and listed payment
 * means.
 */
package fr.lantabex.pulsar.transfer.domain.model.epi

import fr.lantabex.pulsar.transfer.domain.model.Amount

data class EpiCheckEntity(
    val adhesionIndicator: Boolean,
    val maxUnitaryTransferAmount: Amount,
    val walletId: String,
    val paymentMeans: List<PaymentMean>
)
