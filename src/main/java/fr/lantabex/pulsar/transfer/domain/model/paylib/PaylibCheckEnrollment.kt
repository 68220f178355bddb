package fr.lantabex.pulsar.transfer.domain.model.paylib

import fr.lantabex.pulsar.transfer.domain.model.AdhesionId
import fr.lantabex.pulsar.transfer.domain.model.Amount

/**
 * The customer's Paylib person-to-person subscription as the bank holds it: whether it is active, its
 * [adhesionId], the phone number it is known by, the account that receives the money ([accountId]) and the
 * highest amount of one transfer.
 */
data class PaylibCheckEnrollment(
    val adhesionId: AdhesionId = AdhesionId(),
    val isActive: Boolean = false,
    val maxAmount: Amount = Amount(),
    val phoneNumber: String = "",
    val accountId: String = ""
)
