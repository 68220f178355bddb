package fr.lantabex.pulsar.transfer.domain.model.paylib

import fr.lantabex.pulsar.transfer.domain.model.AdhesionId

/** A Paylib person-to-person subscription asked for or made: the account ([accountId]) credited for [phoneNumber]. */
data class PaylibEnrollment(
    val accountId: AdhesionId = AdhesionId(),
    val accountLabel: String = "",
    val phoneNumber: String = "",
    val rib: String = "",
    val iban: String = "",
    val adhesionId: AdhesionId? = null
)
