/*
 * Pairs a limit type with period values and nullable limit and usage amounts.
 */
package fr.lantabex.pulsar.cards.domain.model.card

data class LimitEntity(
    val limitType: LimitTypes,
    val limit: LimitValues?,
    val period: Int,
    val periodData: Int,
    val usage: LimitValues?
)
