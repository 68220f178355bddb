package fr.lantabex.pulsar.sdk.domain.model.eula

import fr.lantabex.pulsar.sdk.datasource.bapi.model.eula.EulaBapi

/**
 * Terms of use: a title and its topics, in order.
 */
data class EulaEntity(val title: String, val topics: List<EulaTopicEntity>)

data class EulaTopicEntity(val title: String, val content: String)

fun EulaBapi.toDomain() = EulaEntity(title, topics.map { EulaTopicEntity(it.title, it.content) })
