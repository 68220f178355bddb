/*
 * Holds what is known about a blocked card and its replacement: blocking reason and reference,
 * order and delivery flags, and blocking, order, expedition and planned delivery dates. Every
 * field is nullable and defaults to null, so partial data is allowed.
 */
package fr.lantabex.pulsar.cards.domain.model.card

import java.util.Date

data class BlockedCardInfoEntity(
    val blockingReason: CardBlockingReasonType? = null,
    val blockedReference: String? = null,
    val newCardId: String? = null,
    val wasNewCardOrdered: Boolean? = null,
    val isAutomaticManufacture: Boolean? = null,
    val newCardHomeDelivery: Boolean? = null,
    val blockedDate: Date? = null,
    val newCardOrderDate: Date? = null,
    val plannedDeliveryDate: Date? = null,
    val expeditionDate: Date? = null,
)
