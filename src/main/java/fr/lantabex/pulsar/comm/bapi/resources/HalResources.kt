package fr.lantabex.pulsar.comm.bapi.resources

/**
 * The HAL resources are those of the SDK's data sources.
 */
typealias HalResource = fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResource
typealias HalSingleResource = fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource
typealias HalInteractionResource = fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalInteractionResource
typealias HalResourceList<R> = fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResourceList<R>
