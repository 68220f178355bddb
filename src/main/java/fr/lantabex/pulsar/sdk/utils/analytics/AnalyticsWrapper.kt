package fr.lantabex.pulsar.sdk.utils.analytics

/**
 * Interface is defining the main method to send data to the analytics platform
 */
interface AnalyticsWrapper<T> {

	/**
	 * Data values may be null, and the Tealium implementation forwards the map unchanged.
	 */
	fun trackView2(eventName: String, data: Map<String, String?>)
	fun trackEvent2(eventName: String, data: Map<String, String?>)
}
