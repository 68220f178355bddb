package fr.lantabex.pulsar.sdk.datasource.bapi.resources

/**
 * Une spécialisation de [HalResource] permettant de lier des objets bapi à une ressource HAL.
 */
open class HalSingleResource : HalResource()
