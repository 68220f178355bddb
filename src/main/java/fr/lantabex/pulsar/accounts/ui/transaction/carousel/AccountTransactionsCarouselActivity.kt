package fr.lantabex.pulsar.accounts.ui.transaction.carousel

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import unnamed.TransactionsCarouselPresenter

class AccountTransactionsCarouselActivity : BaseTransactionsCarouselActivity() {

    // The presenter is built from the carousel arguments held by the base activity
    override val presenter by inject<TransactionsCarouselPresenter> {
        // Resolved lazily on first presenter access, so the base activity's carousel arguments
        // must be readable by then.
        parametersOf(carouselAccount(), carouselTransactions(), carouselPosition(), carouselSource())
    }
}
