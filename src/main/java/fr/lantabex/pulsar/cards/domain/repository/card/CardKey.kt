/*
 * Groups the card repository's cache keys under one CachedResourceKey subtype.
 */
package fr.lantabex.pulsar.cards.domain.repository.card

import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey

internal interface CardKey : CachedResourceKey
