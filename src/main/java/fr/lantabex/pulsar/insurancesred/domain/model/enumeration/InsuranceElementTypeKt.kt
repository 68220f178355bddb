/*
 * Lookup helpers: exact code match for InsuranceElementType, substring match for suggestion codes.
 */
@file:JvmName("InsuranceElementTypeKt")

package fr.lantabex.pulsar.insurancesred.domain.model.enumeration

/**
 * Gives the signed ordinal gap: a receiver with ordinal 3 and an argument with ordinal 1 give 2,
 * and reversed they give -2.
 */
fun InsuranceElementType.ordinalDistance(universeType: InsuranceElementType) = ordinal - universeType.ordinal

fun insuranceElementTypeFromCode(code: String) = InsuranceElementType.entries.firstOrNull { it.code == code }

fun isAdditionalSuggestionCode(code: String?) = AdditionalSuggestionType.entries
        .any { code?.contains(it.code) == true }
