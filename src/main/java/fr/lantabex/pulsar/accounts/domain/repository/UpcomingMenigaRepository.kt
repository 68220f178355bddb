/*
 * Builds one page of upcoming transactions for an account. It first resolves the pro flag through
 * SynthesisBapiRepository.isProAccount, then uses that flag to fetch the upcomings page and the
 * category list in parallel. Single.zip combines them, turning each raw item into an
 * UpcomingTransaction whose category is looked up in the fetched list. The result pairs the
 * converted total count with that page's transactions.
 */
package fr.lantabex.pulsar.accounts.domain.repository

import fr.lantabex.pulsar.accountssdk.configuration.AccountsSdkParams
import fr.lantabex.pulsar.accountssdk.domain.model.UpcomingTransaction
import fr.lantabex.pulsar.accountssdk.domain.repository.CategoryMenigaRepository
import fr.lantabex.pulsar.accountssdk.utils.extension.findCategory
import fr.lantabex.pulsar.comm.meniga.services.UpcomingApi
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.getIntValue
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount
import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import fr.lantabex.pulsar.sdk.utils.date.toLocalDate
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toCount

import io.reactivex.rxjava3.core.Single

class UpcomingMenigaRepository(
    configuration: PulsarConfiguration,
    private val apiFacade: UpcomingApi,
    private val categoryRepository: CategoryMenigaRepository,
    private val synthesisRepository: SynthesisBapiRepository
) {
    /**
     * Read once at construction, with 25 passed as the fallback value; every page request uses
     * this size.
     */
    private val pageSize =
        configuration.getIntValue(AccountsSdkParams.AUGMENTED_PAGINATION_SIZE, 25)

    fun getUpcomingTransactions(accountId: String, page: Int): Single<Pair<Int?, List<UpcomingTransaction>>> {
        // isProAccount emits false rather than failing, so only a failure of either zipped call
        // fails the whole Single.
        return synthesisRepository.isProAccount(accountId)
            .flatMap { isPro ->
                Single.zip(
                    apiFacade.getUpcomings(accountId, page, pageSize, isPro),
                    categoryRepository.getCategories(isPro)
                ) { upcomingsMeniga, categoriesMeniga ->
                    val upcomingTransactions = upcomingsMeniga.data.map {
                        // A missing date stays null through the safe call, and the amount and
                        // category are resolved per item from the raw values.
                        UpcomingTransaction(
                            it.id,
                            it.text,
                            Amount.fromDoubleOrNull(it.amount, it.currencyCode),
                            it.date?.toLocalDate(DateFormatter.apiDateFormat()),
                            categoriesMeniga.findCategory(it.categoryId)
                        )
                    }
                    // The first element of the pair is the converted total count, which the return
                    // type allows to be null.
                    upcomingsMeniga.meta.totalCount.toCount() to upcomingTransactions
                }
            }
    }
}
