package fr.lantabex.pulsar.comm.bapi.services.pendingtray

/**
 * Values of PendingTrayEnum.
 */
enum class PendingTrayEnum {
    EMAIL
}
