package fr.lantabex.pulsar.contact.domain.model.reportbug

/**
 * A topic of the bug report (the first choice of the topic step).
 */
data class ReportBugTopic(val label: String)

/**
 * A subtopic of a topic; with the report's feature parameters, [parameterKey] names the parameters
 * the subtopic asks for.
 */
data class ReportBugSubTopic(val label: String, val parameterKey: String? = null)
