package fr.lantabex.pulsar.sdk.utils.analytics.tealium

/**
 * Interface representing the contract of Dynamic data provider
 */
interface TealiumDynamicDataProvider {

	/**
	 * Read through getters, so implementations may compute a fresh value on each call.
	 */
	fun getDynamicValue1(): String

	fun getDynamicValue2(): String

	fun getDynamicValue3(): String

	fun getDynamicValue4(): String
}
