package fr.lantabex.pulsar.comm.bapi.model

/**
 * A BAPI identifier with its entity (bank) code; [coreId] is the "entityCode-id" form routes take.
 */
data class CoreId(val entityCode: String, val id: String) {
    val coreId: String get() = "$entityCode-$id"
}
