package fr.lantabex.pulsar.comm.meniga.services

import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

/** How an account's history is grouped. */
enum class IntervalGrouping {
    DAY, WEEK, MONTH;

    fun toQueryValue(): String = name.lowercase().replaceFirstChar { it.uppercase() }
}

/** An account's balance history. */
class AccountHistoryMeniga : MenigaResource

/** A series of transactions (a category's, an income label's). */
class MenigaTransactionSeriesMeniga : MenigaResource

/** The series of the income, the expenses and both. */
class BalanceMeniga : MenigaResource

/** A suggestion of the transaction search. */
class MenigaTransactionSuggestionsMeniga : MenigaResource
