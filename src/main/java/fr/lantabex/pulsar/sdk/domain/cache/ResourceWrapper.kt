/*
 * Pairs a cached Single with its stored value, item keys, or null.
 */
package fr.lantabex.pulsar.sdk.domain.cache

import io.reactivex.Single

class ResourceWrapper(val provider: Single<*>, val resource: Any? = null)
