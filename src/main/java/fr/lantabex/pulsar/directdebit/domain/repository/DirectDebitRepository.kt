package fr.lantabex.pulsar.directdebit.domain.repository

import fr.lantabex.pulsar.comm.bapi.services.debiting.DebitingApi
import fr.lantabex.pulsar.comm.bapi.services.debiting.IncomeDebitingBapi
import fr.lantabex.pulsar.directdebit.domain.model.DirectDebit
import kotlinx.coroutines.rx3.await

/**
 * The customer's direct debits from the debiting services, and what the screens share about them:
 * the direct debit chosen in the search, that the detail shows, and the creditors that the filter
 * leaves out of the search.
 */
class DirectDebitRepository(private val debitingApi: DebitingApi) {

    var selected: DirectDebit? = null

    var hiddenCreditors: Set<String> = emptySet()

    /** The creditors of the direct debits last read, in alphabetical order. */
    var creditors: List<String> = emptyList()
        private set

    suspend fun directDebits(): List<DirectDebit> =
        debitingApi.getIncomeDebitings().await().items.map { it.toDirectDebit() }
            .also { list -> creditors = list.map { it.creditor }.distinct().sorted() }

    /** The direct debits made under the mandate [mandateId], newest first. */
    suspend fun history(mandateId: String): List<DirectDebit> =
        debitingApi.getIncomeDebitingsHistoryMandate(mandateId).await().items.map { it.toDirectDebit() }

    private fun IncomeDebitingBapi.toDirectDebit() = DirectDebit(
        id = incomeDebitingId?.id.orEmpty(),
        label = label.orEmpty(),
        date = date.orEmpty(),
        amount = amount?.value ?: 0.0,
        currencyCode = amount?.currencyCode ?: "EUR",
        creditor = creditorName.orEmpty(),
        mandateId = mandateId.orEmpty(),
        accountId = accountId.orEmpty(),
        upcoming = incomeDebitingStateType == "UPCOMING"
    )
}
