/*
 * Finds an item by exact id; any unknown id, such as "x", falls back to CONTRACTS.
 */
@file:JvmName("InsurancesViewPagerItemUiModelKt")

package fr.lantabex.pulsar.insurancesred.domain.model.enumeration

fun findById(
        id: String
) = InsurancesViewPagerItemUiModel.entries.firstOrNull { it.id == id } ?: InsurancesViewPagerItemUiModel.CONTRACTS
