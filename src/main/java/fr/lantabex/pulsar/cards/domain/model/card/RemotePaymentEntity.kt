package fr.lantabex.pulsar.cards.domain.model.card

/**
 * Online (remote) payments of a card: their state when the bank gives it.
 */
sealed class RemotePaymentEntity

data class StatusRemotePaymentEntity(val blocked: Boolean) : RemotePaymentEntity()

object VoidRemotePaymentEntity : RemotePaymentEntity()

enum class RemotePaymentStatus { ACTIVATED, BLOCKED, UNKNOWN }
