package fr.lantabex.pulsar.sdk.configuration

/**
 * A technical parameter of a module (a url key, an attribute key), read under its key.
 */
interface TechnicalKey : ConfigurationKey

/**
 * The value set for the technical parameter [key] of this module, or "" when none is set.
 */
fun ModuleConfiguration.getParameterValue(key: TechnicalKey): String = getParam(key as Enum<*>) as? String ?: ""

fun ModuleConfiguration.getTechnicalKeyValue(key: TechnicalKey): String = getParameterValue(key)
