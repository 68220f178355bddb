package fr.lantabex.pulsar.accounts.ui.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.ui.search.SearchTransactionActivity
import fr.lantabex.pulsar.accounts.ui.transaction.details.TransactionDetailsActivity
import fr.lantabex.pulsar.accounts.ui.transaction.list.TransactionListActivity

/**
 * Opens the screens of the accounts module with the extras [AccountIntentHelper] reads.
 */
object AccountNavigationHelper {

    /** The module's screen [name] (under ui), named rather than referenced while it waits outside the build. */
    private fun screen(context: Context, name: String) = Intent().setClassName(context, "fr.lantabex.pulsar.accounts.ui.$name")

    /**
     * The transactions of [source]; the opening transition plays when the list is opened from the
     * row [sharedView] of the account list.
     */
    fun openTransactions(context: Context, source: TransactionsSource, sharedView: View? = null) {
        context.startActivity(
            Intent(context, TransactionListActivity::class.java)
                .putExtra(AccountIntentHelper.EXTRA_TRANSACTIONS_SOURCE, source)
                .putExtra(AccountIntentHelper.EXTRA_TRANSITION_ENABLED, sharedView != null)
        )
    }

    fun navigateToAccount(activity: Activity, source: TransactionsSource) = openTransactions(activity, source)

    fun navigateToTransactionList(activity: Activity, source: TransactionsSource) = openTransactions(activity, source)

    /** The detail of the transaction [transactionId] of [ids], which can be paged through. */
    fun navigateToTransactionDetail(activity: Activity, transactionId: Int, ids: List<Int>) {
        activity.startActivity(
            Intent(activity, TransactionDetailsActivity::class.java)
                .putIntegerArrayListExtra(AccountIntentHelper.EXTRA_TRANSACTION_IDS, ArrayList(ids))
                .putExtra(AccountIntentHelper.EXTRA_TRANSACTION_ID, transactionId)
        )
    }

    /** The search over every account. */
    fun openSearch(context: Context) {
        context.startActivity(Intent(context, SearchTransactionActivity::class.java))
    }

    /** The search over one account, [sourceLabel] naming it. */
    fun navigateToSearch(activity: Activity, accountId: String, sourceLabel: String) {
        activity.startActivity(
            Intent(activity, SearchTransactionActivity::class.java)
                .putExtra(AccountIntentHelper.EXTRA_ACCOUNT_ID, accountId)
                .putExtra(AccountIntentHelper.EXTRA_SOURCE_LABEL, sourceLabel)
        )
    }

    /** The presentation of the aggregation of other banks' accounts. */
    fun openAggregation(context: Context) {
        context.startActivity(screen(context, "aggregation.onboarding.AggregationOnboardingActivity"))
    }

    /** The sign-in form of a bank to add. */
    fun openAddBank(activity: Activity) {
        activity.startActivityForResult(
            screen(activity, "aggregation.bank.authentication.AggregationBankAuthentificationActivity"),
            AccountIntentHelper.REQUEST_ADD_CONNECTION
        )
    }
}
