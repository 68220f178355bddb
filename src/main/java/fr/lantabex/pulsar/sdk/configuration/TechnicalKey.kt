package fr.lantabex.pulsar.sdk.configuration

/**
 * A technical parameter of a module (a url key, an attribute key), read under its key.
 */
interface TechnicalKey : ConfigurationKey
