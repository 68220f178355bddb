package fr.lantabex.pulsar.comm.bapi.services.lifeinsurancebpce

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/**
 * The cache key of the life insurance contracts.
 */
object LifeInsuranceBpceResourceKey : CachedResourceKey
