/*
 * Holds a titled list of question-and-answer topics and turns each topic into a FaqTopic.
 */
package fr.lantabex.pulsar.transfer.domain.model.wise

import fr.lantabex.pulsar.sdk.ui.faq.FaqTopic
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory

internal data class FaqWiseEntity(
    val title: String,
    val topics: List<FaqWiseTopicEntity>
) {

    /**
     * Keeps topic order and count, leaves the entity title out of the result, and gives every
     * topic the same id.
     */
    fun toFaqTopics(): List<FaqTopic> {
        return topics.map { topic ->
            FaqTopic(
                id = "",
                title = topic.question.toStringFactory(),
                content = topic.answer.toStringFactory()
            )
        }
    }
}
