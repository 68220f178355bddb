package fr.lantabex.pulsar.sdk.utils.analytics.tealium

import fr.lantabex.pulsar.sdk.utils.analytics.AnalyticsWrapper
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import java.util.UUID

/**
 * Sends the tags to Tealium: the tag's own data, then the four dynamic values of the session, then
 * the details given with the tag (a later value wins on the same name).
 */
class TealiumTagManager(
    private val dynamicDataProvider: TealiumDynamicDataProvider,
    private val tagProvider: TealiumTagProvider,
    private val analyticsWrapper: AnalyticsWrapper<TealiumTag>
) : TagManager {

    private val visitorId: String by lazy { UUID.randomUUID().toString() }

    override fun visitorId(): String = visitorId

    override fun track(tag: String, vararg params: Pair<String, Any?>) {
        val tealiumTag = tagProvider.getTag(tag)
        val data = tealiumTag.data +
                mapOf(
                    "dynamicValue1" to dynamicDataProvider.dynamicValue1,
                    "dynamicValue2" to dynamicDataProvider.dynamicValue2,
                    "dynamicValue3" to dynamicDataProvider.dynamicValue3,
                    "dynamicValue4" to dynamicDataProvider.dynamicValue4
                ) +
                params.map { (name, value) -> name to value?.toString() }
        if (tealiumTag.isView) {
            analyticsWrapper.trackView2(tealiumTag.eventName, data)
        } else {
            analyticsWrapper.trackEvent2(tealiumTag.eventName, data)
        }
    }
}
