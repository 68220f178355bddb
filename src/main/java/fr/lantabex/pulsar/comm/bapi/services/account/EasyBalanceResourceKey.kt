/*
 * Cache key for one account's resource; equal account ids give equal keys.
 */
package fr.lantabex.pulsar.comm.bapi.services.account

import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.cache.CachedResourceKey

data class EasyBalanceResourceKey(val accountId: IdBapi) : CachedResourceKey
