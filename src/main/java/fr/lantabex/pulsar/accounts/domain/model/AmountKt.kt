@file:JvmName("AmountKt")

package fr.lantabex.pulsar.accounts.domain.model

import java.math.BigDecimal

/**
 * The currency comes from the first entry, or EUR if the list is empty. Later entries' currencies
 * are not compared.
 */
fun List<Amount>.sum(): Amount =
        this.map { it.value }
                .fold(BigDecimal.ZERO, BigDecimal::add)
                .let { value -> Amount(value, this.firstOrNull()?.currency ?: Currency.EUR) }

// Returns null when the list is empty or holds a null entry
fun List<Amount>.sumOrNull(): Amount? = if(this.isEmpty() || !this.all { it != null }) null else this.filterNotNull().sum()

/**
 * An empty list gives zero EUR.
 */
fun List<Amount>.sumOrZero(): Amount = this.sumOrNull() ?: Amount(BigDecimal.ZERO, Currency.EUR)
