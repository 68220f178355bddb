/*
 * Maps an exact, case-sensitive currency code to its Currency, else null.
 */
@file:JvmName("CurrencyKt")

package fr.lantabex.pulsar.accounts.domain.model

fun findCurrency(code: String): Currency? = when (code) {
    Currency.EUR.code -> Currency.EUR
    Currency.USD.code -> Currency.USD
    Currency.GBP.code -> Currency.GBP
    else -> null
}
