package fr.lantabex.pulsar.sdk.utils.analytics.tealium

/**
 * Interface representing the contract of Dynamic data provider
 */
interface TealiumDynamicDataProvider {

	/**
	 * Read through getters, so implementations may compute a fresh value on each call.
	 */
	val dynamicValue1: String

	val dynamicValue2: String

	val dynamicValue3: String

	val dynamicValue4: String
}
