/*
 * Converts Paylib person-to-person data in both directions. Check results become a
 * PaylibCheckEnrollment, and a PaylibEnrollment is split into identification and identity parts
 * for the BAPI and rebuilt from them. Every IdBapi that is read goes through toAdhesionId.
 */
package fr.lantabex.pulsar.transfer.domain.mapper

import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.paylibptop.PaylibPtoPAdhesionBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.paylibptop.PaylibPtoPAdhesionIdentificationBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.paylibptop.PaylibPtoPAdhesionIdentityBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.paylibptop.PaylibPtoPCheckBapi
import fr.lantabex.pulsar.transfer.domain.model.AdhesionId
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibCheckEnrollment
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibEnrollment

/** Between the Paylib person-to-person BAPI models and the module's. */
class PaylibMapper {

    /**
     * A missing amount value becomes 0.0 and a missing currency code becomes an empty string, so
     * maxAmount is always set. accountId passes through unchanged.
     */
    fun paylibCheckFromBapi(check: PaylibPtoPCheckBapi): PaylibCheckEnrollment = with(check.characteristics) {
        PaylibCheckEnrollment(
            adhesionId = adhesionId.toAdhesionId(),
            isActive = activationIndicator,
            maxAmount = Amount(amount.value ?: 0.0, amount.currencyCode ?: ""),
            phoneNumber = phoneNumber,
            accountId = accountId
        )
    }

    /**
     * A null adhesionId yields an identification part holding null, while accountId is always
     * wrapped in an IdBapi.
     */
    fun enrollmentToBapi(enrollment: PaylibEnrollment) = PaylibPtoPAdhesionBapi(
        PaylibPtoPAdhesionIdentificationBapi(enrollment.adhesionId?.let { IdBapi(it.prefix, it.suffix) }),
        PaylibPtoPAdhesionIdentityBapi(
            IdBapi(enrollment.accountId.prefix, enrollment.accountId.suffix),
            enrollment.accountLabel, enrollment.phoneNumber, enrollment.rib, enrollment.iban
        )
    )

    /**
     * Reads back the same identity fields that enrollmentToBapi writes. adhesionId stays null when
     * the identification carries none.
     */
    fun enrollmentFromBapi(adhesion: PaylibPtoPAdhesionBapi) = PaylibEnrollment(
        accountId = adhesion.identity.accountId.toAdhesionId(),
        accountLabel = adhesion.identity.accountLabel,
        phoneNumber = adhesion.identity.phoneNumber,
        rib = adhesion.identity.rib,
        iban = adhesion.identity.iban,
        adhesionId = adhesion.identification.adhesionId?.toAdhesionId()
    )

    /**
     * Builds the domain ID from entityCode and id, in that order.
     */
    private fun IdBapi.toAdhesionId() = AdhesionId(entityCode, id)
}
