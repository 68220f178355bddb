package fr.lantabex.pulsar.comm

/**
 * Marker of the resources a [RestDataSource] hands back.
 */
interface RestResource
