/*
 * Sets up a ViewPager with one page per id from the subclass's presenter, opening on the
 * presenter's position, while the protected helpers read the intent extras a subclass can hand to
 * that presenter. The presenter is read right after super.onCreate, so a subclass must have it
 * ready by then.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.carousel

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.ui.controller.AccountIntentHelper
import fr.lantabex.pulsar.accounts.ui.transaction.details.TransactionDetailsAdapter
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import unnamed.TransactionsCarouselPresenter

/**
 * A carousel of an account's transactions: one page each, swiped through from the intent's
 * selected transaction.
 */
abstract class BaseTransactionsCarouselActivity : AbstractActivity() {
    override val layoutId = R.layout.transactions_carousel_activity

    abstract val presenter: TransactionsCarouselPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(findViewById<ViewPager>(R.id.carouselPager)) {
            adapter = TransactionDetailsAdapter(supportFragmentManager, presenter.transactionIds)
            currentItem = presenter.position
        }
    }

    protected fun carouselAccount(): String? = intent.getStringExtra(AccountIntentHelper.EXTRA_ACCOUNT_ID)

    /**
     * A missing extra gives an empty list, and carouselPosition searches this list: ids [10, 20,
     * 30] with selected id 20 give page 1, and an absent id (-1) gives page 0.
     */
    protected fun carouselTransactions(): List<Int> = AccountIntentHelper.getTransactionIds(intent).orEmpty()

    /** The page of the selected transaction; the first when the list lacks it. */
    protected fun carouselPosition(): Int = carouselTransactions().indexOf(AccountIntentHelper.getSelectedTransactionId(intent)).coerceAtLeast(0)

    /**
     * Null when the intent carries no source, unlike AccountIntentHelper.from, which throws.
     */
    protected fun carouselSource(): TransactionsSource? = intent.getParcelableExtra(AccountIntentHelper.EXTRA_TRANSACTIONS_SOURCE)
}
