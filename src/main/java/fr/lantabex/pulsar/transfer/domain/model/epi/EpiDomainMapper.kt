/*
 * Maps BAPI adhesion and check responses to domain entities. Missing nested strings, booleans and
 * lists become an empty string, false or an empty list.
 */
package fr.lantabex.pulsar.transfer.domain.model.epi

import fr.lantabex.pulsar.comm.bapi.model.payepi.EpiAdhesionInteractionBapi
import fr.lantabex.pulsar.comm.bapi.model.payepi.EpiCheckInteractionBapi
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse

internal fun EpiAdhesionInteractionBapi.toEpiAdhesionEntity(): EpiAdhesionEntity {
    val wallet = epiAdhesion?.wallet?.walletId.orEmpty()
    val adhesionId = epiAdhesion?.identification?.epiAdhesionId.orEmpty()
    // Only the first payment means is kept and any others are dropped; an empty or missing list
    // gives an empty id.
    val paymentId = epiAdhesion?.wallet?.paymentMeans?.firstOrNull()?.paymentMeansId.orEmpty()
    return EpiAdhesionEntity(
        walletId = wallet,
        epiAdhesionId = adhesionId,
        paymentMeansId = paymentId,
    )
}

internal fun EpiCheckInteractionBapi.toEpiCheckEntity(): EpiCheckEntity {
    val adhesionIndicator =
        check?.characteristics?.adhesionIndicator.orFalse()
    // When check or characteristics is null, Amount.fromDto receives null and decides the ceiling
    // itself.
    val amount = Amount.fromDto(check?.characteristics?.maxUnitaryTransferAmount)
    val walletId = check?.characteristics?.deviceAdhesionInformations?.walletId.orEmpty()
    val paymentMeans =
        check?.characteristics?.deviceAdhesionInformations?.paymentMeans?.map {
            PaymentMean(
                it.paymentMeansId.orEmpty(),
                it.iban.orEmpty(),
            )
        } ?: emptyList()
    return EpiCheckEntity(
        adhesionIndicator = adhesionIndicator,
        maxUnitaryTransferAmount = amount,
        walletId = walletId,
        paymentMeans = paymentMeans,
    )
}
