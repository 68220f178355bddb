package fr.lantabex.pulsar.cards.domain.model.card

/**
 * The insurance documents of the bank's cards: each [InsuranceItemEntity] covers the card
 * products of [InsuranceItemEntity.cardCodes].
 */
data class InsuranceEntity(val items: List<InsuranceItemEntity>)

data class InsuranceItemEntity(val cardCodes: List<String>, val content: String, val fileLink: String)
