package fr.lantabex.pulsar.accountssdk.domain.model

import fr.lantabex.pulsar.accounts.domain.model.Category
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import java.time.LocalDate

/** A transaction of an account still to come: its label, amount, date and category. */
data class UpcomingTransaction(
    val id: Int?,
    val text: String?,
    val amount: Amount?,
    val date: LocalDate?,
    val category: Category?
)
