package fr.lantabex.pulsar.sdk.ui.faq

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * A question of a FAQ and its answer; [action] is a link (its target and its label) shown under
 * the answer.
 */
data class FaqTopic(
    val id: String,
    val title: StringFactory,
    val content: StringFactory,
    val action: Pair<String, StringFactory>? = null
)
