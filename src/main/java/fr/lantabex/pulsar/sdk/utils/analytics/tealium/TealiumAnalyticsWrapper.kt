/*
 * Forwards each view and event tracking call, with its data map unchanged, to the Tealium instance
 * registered under one fixed name, which is looked up at the first call instead of at
 * construction.
 */
package fr.lantabex.pulsar.sdk.utils.analytics.tealium

import com.tealium.library.Tealium
import fr.lantabex.pulsar.sdk.utils.analytics.AnalyticsWrapper

/**
 * Effective implementation of the Tealium SDK
 */
class TealiumAnalyticsWrapper : AnalyticsWrapper<TealiumTag> {

	private val tealium by lazy { Tealium.getInstance("tealium_instance") }

	override fun trackView2(eventName: String, data: Map<String, String?>) {
		tealium.trackView(eventName, data)
	}

	override fun trackEvent2(eventName: String, data: Map<String, String?>) {
		tealium.trackEvent(eventName, data)
	}
}
