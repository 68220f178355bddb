package fr.lantabex.pulsar.comm

/**
 * A REST route; each module's route enum implements it and pairs its constants with paths.
 */
interface RouteKey
