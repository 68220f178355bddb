package fr.lantabex.pulsar.transfer.domain.model

/** The identifier of a contract (an account's adhesion): its entity code and id. */
data class AdhesionId(
    val entityCode: String = "",
    val id: String = ""
)
