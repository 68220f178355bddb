package unnamed

import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource

/**
 * What the transactions carousel shows: the transactions of [accountId] (from [source]) and the
 * page it opens on.
 */
class TransactionsCarouselPresenter(
    val accountId: String?,
    val transactionIds: List<Int>,
    val position: Int,
    val source: TransactionsSource?
)
