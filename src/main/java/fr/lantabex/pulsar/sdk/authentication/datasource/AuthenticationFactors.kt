package fr.lantabex.pulsar.sdk.authentication.datasource

import fr.lantabex.pulsar.sdk.authentication.datasource.response.AuthenticationFactor

/**
 * The first validation unit offering a factor of [type], as its id and that factor.
 */
fun List<Map<String, List<AuthenticationFactor>>>.findValidationUnit(type: String): Pair<String, AuthenticationFactor>? =
    asSequence().flatMap { it.entries.asSequence() }
        .firstNotNullOfOrNull { (unitId, factors) -> factors.firstOrNull { it.type == type }?.let { unitId to it } }
