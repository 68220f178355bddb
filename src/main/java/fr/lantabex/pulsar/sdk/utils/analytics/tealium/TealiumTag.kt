package fr.lantabex.pulsar.sdk.utils.analytics.tealium

/**
 * One tag as Tealium receives it: a page view or an event, its name and its data.
 */
data class TealiumTag(
    val eventName: String,
    val isView: Boolean,
    val data: Map<String, String?> = emptyMap()
)
