package fr.lantabex.pulsar.sdk.configuration

import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * One module of the SDK: its [name], a [label] for display, its features with their current
 * value (starting from the defaults given), the activities its navigation keys open, the
 * parameter keys it reads with their values once set, and its REST urls.
 */
class ModuleConfiguration(
    val name: String,
    val label: StringFactory? = null,
    features: Map<out Enum<*>, Boolean> = emptyMap(),
    val routes: Map<NavigationKey, Class<*>> = emptyMap(),
    val params: Collection<Enum<*>> = emptyList(),
    val urls: Map<out Enum<*>, String> = emptyMap()
) {
    private val featureValues: MutableMap<Enum<*>, Boolean> = LinkedHashMap(features)
    private val paramValues = HashMap<Enum<*>, Any?>()

    /** The features of the module with their current value. */
    val features: Map<Enum<*>, Boolean> get() = featureValues

    fun isFeatureEnabled(feature: Enum<*>): Boolean = featureValues[feature] ?: false

    fun setFeatureEnabled(feature: Enum<*>, enabled: Boolean) {
        featureValues[feature] = enabled
    }

    fun setParam(key: Enum<*>, value: Any?) {
        paramValues[key] = value
    }

    fun getParam(key: Enum<*>): Any? = paramValues[key]

    /**
     * Throws IllegalArgumentException for a url the module does not register.
     */
    fun getUrl(key: Enum<*>): String = urls[key] ?: throw IllegalArgumentException("No url $key in module $name")

    override fun toString() = "ModuleConfiguration(name=$name, features=$featureValues)"
}

/**
 * The text parameter [key] of the module, with [args] put in its %s places; empty when unset.
 */
fun ModuleConfiguration.getStringParam(key: Enum<*>, vararg args: Any?): String =
    (getParam(key) as? String).orEmpty().format(*args)
