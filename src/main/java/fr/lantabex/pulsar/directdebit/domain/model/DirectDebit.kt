package fr.lantabex.pulsar.directdebit.domain.model

/**
 * A direct debit of one of the customer's accounts: the [creditor] takes [amount] on [date] (ISO
 * day) under the mandate [mandateId]; [upcoming] when it is not debited yet.
 */
data class DirectDebit(
    val id: String,
    val label: String,
    val date: String,
    val amount: Double,
    val currencyCode: String,
    val creditor: String,
    val mandateId: String,
    val accountId: String,
    val upcoming: Boolean
)
