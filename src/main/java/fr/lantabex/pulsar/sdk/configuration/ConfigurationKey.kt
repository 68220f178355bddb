package fr.lantabex.pulsar.sdk.configuration

/**
 * A feature or setting of a module, with the key its value is read under (null when it has none).
 */
interface ConfigurationKey {
    val paramKey: String? get() = null

    fun getKey(): String? = paramKey
}
