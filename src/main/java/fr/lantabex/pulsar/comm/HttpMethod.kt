package fr.lantabex.pulsar.comm

/**
 * The request verbs are those of the SDK's data sources.
 */
typealias HttpMethod = fr.lantabex.pulsar.sdk.datasource.bapi.HttpMethod
