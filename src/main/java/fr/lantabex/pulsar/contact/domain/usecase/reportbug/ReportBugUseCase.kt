package fr.lantabex.pulsar.contact.domain.usecase.reportbug

import android.net.Uri
import fr.lantabex.pulsar.contact.domain.model.reportbug.ReportBugSubTopic
import fr.lantabex.pulsar.contact.domain.model.reportbug.ReportBugTopic

/**
 * Keeps the bug report while the user goes through its screens: the topic and subtopic, the
 * description and the pictures. The topics are the default ones: each topic's label with the
 * labels of its subtopics; a subtopic whose label is one of the feature parameters' names asks for
 * those parameters.
 */
class ReportBugUseCase {

    var description: String = ""
        private set

    private var pictures: List<Uri> = emptyList()

    private var topics: Map<String, Any> = emptyMap()

    private var featureParams: Map<String, String> = emptyMap()

    var topic: ReportBugTopic? = null
        private set

    var subTopic: ReportBugSubTopic? = null
        private set

    fun saveIssueDescription(description: String, pictures: List<Uri>) {
        this.description = description
        // A copy: the screen goes on changing its own list.
        this.pictures = pictures.toList()
    }

    fun setDefaultTopics(topics: Map<String, Any>) {
        this.topics = topics
    }

    fun setFeatureParams(params: Map<String, String>) {
        featureParams = params
    }

    fun getTopics(): List<ReportBugTopic> = topics.keys.map(::ReportBugTopic)

    fun getSubTopics(topic: ReportBugTopic): List<ReportBugSubTopic> =
        (topics[topic.label] as? List<*>).orEmpty().map { label ->
            ReportBugSubTopic(label.toString(), label.toString().takeIf { it in featureParams })
        }

    fun saveSelection(topic: ReportBugTopic, subTopic: ReportBugSubTopic?) {
        this.topic = topic
        this.subTopic = subTopic
    }
}
