/*
 * UI model of the terms of use, built from EulaEntity by toUi, which copies the title and each
 * topic.
 */
package fr.lantabex.pulsar.sdk.ui.eula.model

import fr.lantabex.pulsar.sdk.domain.model.eula.EulaEntity

data class Eula(val title: String, val topics: List<EulaTopic>)

fun EulaEntity.toUi() = Eula(
    title = title,
    topics = topics.map { EulaTopic(title = it.title, content = it.content) }
)
