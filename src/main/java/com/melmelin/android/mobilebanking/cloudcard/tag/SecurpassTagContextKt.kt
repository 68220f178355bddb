/*
 * Helpers that build a provenance pair from a usage type and map a card functional type to its
 * usage context.
 */
@file:JvmName("SecurpassTagContextKt")

package com.melmelin.android.mobilebanking.cloudcard.tag

import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardTypeFonctionnel

fun UsageTypeTag.toProvenancePair(): Pair<String, String> {
    return Pair("provenance", this.value)
}

/**
 * Scans the entries in order. A null input matches UNKNOWN, whose type is null, and a type with no
 * matching entry also falls back to UNKNOWN.
 */
fun findUsageContext(fonctionnel: CloudCardTypeFonctionnel?): UsageContextTag {
    for (usageContext in UsageContextTag.values()) {
        if (usageContext.cloudCardTypeFonctionnel == fonctionnel) {
            return usageContext
        }
    }
    return UsageContextTag.UNKNOWN
}
