/*
 * A FAQ: its title and its topics, each a title with content.
 */
package fr.lantabex.pulsar.cards.domain.model.card

data class FaqEntity(val title: String, val topics: List<FaqTopicEntity>)

data class FaqTopicEntity(val title: String, val content: String)
