/*
 * Turns a source's transaction history into list rows for the view and handles row selection.
 * start turns on the refresh indicator, pushes the search row detail once, then calls loadPage.
 * loadPage fetches every page up to the current counter and rebuilds the rows from scratch through
 * createUIModel. Account and savings histories keep the use case's order under day or month
 * headers, while card and global-operation histories are sorted by due date under due-date
 * headers. The rows field holds the last list shown, and onTransactionSelected reads it to build
 * the selection update.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.list.history

import fr.lantabex.pulsar.accounts.ui.common.model.format
import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.accounts.domain.model.AccountSource
import fr.lantabex.pulsar.accounts.domain.model.Amount
import fr.lantabex.pulsar.accounts.domain.model.CardSource
import fr.lantabex.pulsar.accounts.domain.model.GlobalOperationSource
import fr.lantabex.pulsar.accounts.domain.model.SavingsSource
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.domain.usecase.TransactionListUseCase
import fr.lantabex.pulsar.accounts.ui.common.model.TransactionUIModel
import fr.lantabex.pulsar.accounts.ui.mapper.getTransactionLocationDetails
import fr.lantabex.pulsar.accounts.ui.mapper.isGlobalOperation
import fr.lantabex.pulsar.accounts.ui.mapper.toDirectionLabel
import fr.lantabex.pulsar.accounts.ui.transaction.model.list.TransactionListRow
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.utils.AndroidResourceWrapper
import fr.lantabex.pulsar.accounts.utils.extension.applyIf
import fr.lantabex.pulsar.accounts.utils.extension.resolveCategoryIcon
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.IDateManager
import fr.lantabex.pulsar.sdk.utils.date.DateUtils
import fr.lantabex.pulsar.sdk.utils.date.enum_.FrenchFormat
import fr.lantabex.pulsar.sdk.utils.extension.android.toShortDayMonthYear
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.joinedStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringResourceFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TransactionListHistoryPresenter(
    scheduler: SchedulerProvider,
    private val useCase: TransactionListUseCase,
    private val resourceWrapper: AndroidResourceWrapper,
    val transactionsSource: TransactionsSource,
    private val dateManager: IDateManager,
    private val pulsarConfiguration: PulsarConfiguration
) : AbstractPresenter<TransactionListHistoryContract.View>(scheduler),
    TransactionListHistoryContract.Presenter {

    /**
     * Each flag getter reads the accounts configuration again on every access, so no flag value is
     * cached between calls.
     */
    private val isGlobalOperationDetailEnabled: Boolean
        get() = moduleConfiguration.isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_GLOBAL_OPERATION_DETAIL)
    private val isSingleAccountSearchEnabled: Boolean
        get() = moduleConfiguration.isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_SINGLE_ACCOUNT_SEARCH)
    private val isTransactionDetailEnabled: Boolean
        get() = moduleConfiguration.isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_TRANSACTION_DETAIL)
    private val moduleConfiguration: ModuleConfiguration
        get() = pulsarConfiguration.accountsConfiguration()
    /**
     * Highest page index requested so far. It only grows, and each fetch asks for every page up to
     * it, so a result replaces rows rather than being appended to them.
     */
    private var page = 0
    /**
     * The last list handed to showRows, with the search header when enabled. A failed, empty or
     * incomplete load leaves it unchanged.
     */
    private var rows: List<TransactionListRow> = emptyList()
    /**
     * Makes sure showRowDetails runs once per presenter, even if start is called again.
     */
    private var searchModelShown = false

    override fun hasMoreItems(): Boolean {
        return isSingleAccountSearchEnabled
    }

    override fun refresh() {
        view.hideSource(transactionsSource)
    }

    override fun loadPage(shouldLoadNextPage: Boolean) {
        if (shouldLoadNextPage) {
            // The loader row is appended to the current rows before the counter moves: page 2
            // becomes 3, and the fetch then asks for pages up to 3.
            view.showRows(rows + TransactionListRow.Loader, false)
            page++
        }
        subscribe(
            useCase.getTransactionsHistory(
                transactionsSource = transactionsSource,
                upToPage = page
            ),
            { transactions ->
                val list = when (transactionsSource) {
                    is AccountSource, is SavingsSource -> {
                        // Account and savings rows get a header per day or month and keep the
                        // order the use case returned.
                        createUIModel(
                            transactionsList = transactions,
                            withDueDate = false,
                            withDateHeaders = true
                        )
                    }
                    is CardSource, is GlobalOperationSource -> {
                        // Card and global-operation rows are re-sorted by due date and preceded by
                        // due-date headers, with no day headers.
                        createUIModel(
                            transactionsList = transactions,
                            withDueDate = true,
                            withDateHeaders = false
                        )
                    }
                }
                // Null means some transaction lacked a required field, so the whole batch is
                // dropped and only the loading state is cleared.
                if (list == null) {
                    view.hideLoading()
                } else if (list.isEmpty()) {
                    view.showErrorMessage()
                } else {
                    rows = list.applyIf(isSingleAccountSearchEnabled) {
                        prependSearchHeader()
                    }
                    // The second argument is true only for a load that did not request a next
                    // page, such as the one from start.
                    view.showRows(rows, !shouldLoadNextPage)
                }
            },
            {
                // A failed fetch only clears loading. The rows and page fields keep their values.
                view.hideLoading()
            }
        )
    }

    override fun start() {
        showLoader()
        if (!searchModelShown) {
            // The search row is passed as the row detail only when the single-account search flag
            // is on; otherwise null is passed.
            view.showRowDetails(if (isSingleAccountSearchEnabled) TransactionListRow.SearchUIModel else null)
            searchModelShown = true
        }
        // page is not reset, so calling start again reloads everything up to the last page
        // requested.
        loadPage(false)
    }

    /**
     * When its detail flag is on, a global operation opens a GlobalOperationSource, with an empty
     * panId if cardId is null. Any other transaction sends the view its id plus the ids of every
     * non-global transaction row currently held. When the relevant flag is off, the view shows its
     * empty state.
     */
    override fun onTransactionSelected(transactionUIModel: TransactionUIModel) {
        if (transactionUIModel.isGlobalOperation) {
            if (isGlobalOperationDetailEnabled) {
                view.showSource(
                    GlobalOperationSource(
                        panId = transactionUIModel.cardId.orEmpty(),
                        instructionId = transactionUIModel.instructionId,
                        transactionId = transactionUIModel.id
                    )
                )
            } else {
                view.showEmpty()
            }
        } else {
            if (isTransactionDetailEnabled) {
                view.updateSelectedRows(
                    previousSelectedIndex = transactionUIModel.id,
                    newSelectedRows = rows.filterIsInstance<TransactionListRow.TransactionWrapperUIModel>()
                        .filterNot { it.transactionUIModel.isGlobalOperation }
                        .map { it.transactionUIModel.id }
                )
            } else {
                view.showEmpty()
            }
        }
    }

    private fun Date.formatMonthName(): String {
        val calendar = Calendar.getInstance().apply {
            time = this@formatMonthName
        }
        // Gives the month name in French with its first letter upper-cased, so a March date gives
        // "Mars". Calendar uses the device's default time zone.
        return calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.FRANCE).capitalize()
    }

    private fun Date.formatYear(): String {
        val calendar = Calendar.getInstance().apply {
            time = this@formatYear
        }
        return calendar.get(Calendar.YEAR).toString()
    }

    /**
     * Returns null as soon as any transaction lacks an amount or id, a date when headers are on,
     * or a due date when due dates are on. An empty transaction list yields an empty list.
     */
    private fun createUIModel(
        transactionsList: List<fr.lantabex.pulsar.accounts.domain.model.Transaction>,
        withDueDate: Boolean,
        withDateHeaders: Boolean
    ): List<TransactionListRow>? {
        // A LinkedHashSet keeps insertion order and drops any row equal to one already added. With
        // value-equal headers this leaves one header per day label or month, placed at its first
        // transaction: two March 2024 transactions both build a "Mars" / "2024" header, and only
        // the first is kept.
        val uiModelList = mutableSetOf<TransactionListRow>()
        transactionsList.applyIf(withDueDate) {
            // Newest due date comes first, and ties are broken by the newest date.
            sortedWith(compareByDescending<fr.lantabex.pulsar.accounts.domain.model.Transaction> { it.dueDate }.thenByDescending { it.date })
        }.forEach { transaction ->
            val amount = transaction.amount ?: return null
            val id = transaction.id ?: return null
            if (withDateHeaders) {
                val date = transaction.date ?: return null
                when {
                    // Today, yesterday and the day before get a fixed label with an empty year.
                    // Older dates fall back to month and year.
                    dateManager.isToday(date) -> uiModelList.add(
                        TransactionListRow.DateHeaderUIModel(
                            stringResourceFactory(R.string.account_pulsar_transaction_category_label_today),
                            "".toStringFactory()
                        )
                    )
                    dateManager.isYesterday(date) -> uiModelList.add(
                        TransactionListRow.DateHeaderUIModel(
                            stringResourceFactory(R.string.account_pulsar_transaction_category_label_yesterday),
                            "".toStringFactory()
                        )
                    )
                    dateManager.isDayBeforeYesterday(date) -> uiModelList.add(
                        TransactionListRow.DateHeaderUIModel(
                            stringResourceFactory(R.string.account_pulsar_transaction_category_label_2_days_ago),
                            "".toStringFactory()
                        )
                    )
                    else -> uiModelList.add(
                        TransactionListRow.DateHeaderUIModel(
                            date = date.formatMonthName().toStringFactory(),
                            year = date.formatYear().toStringFactory()
                        )
                    )
                }
            }
            if (withDueDate) {
                val dueDate = transaction.dueDate ?: return null
                uiModelList.add(
                    TransactionListRow.IncurHeaderUIModel(
                        date = stringResourceFactory(
                            if (dateManager.isBeforeToday(dueDate)) {
                                R.string.account_pulsar_card_past_echeance
                            } else {
                                R.string.account_pulsar_card_echeance
                            },
                            dueDate.formatDueDate()
                        )
                    )
                )
            }
            uiModelList.add(
                transaction.createTransactionModel(amount, id)
                    .let {
                        TransactionListRow.TransactionWrapperUIModel(it)
                    }
            )
        }
        return uiModelList.toList()
    }

    private fun Date.formatDueDate(): String {
        // The date is turned into an ISO string, then reformatted with the short French
        // day-month-year pattern.
        return DateUtils.formatDate(DateUtils.formatIsoDate(this), FrenchFormat.DAY_SHORT_MONTH_YEAR)
    }

    private fun fr.lantabex.pulsar.accounts.domain.model.Transaction.createTransactionModel(
        amount: Amount,
        id: Int
    ): TransactionUIModel {
        // The properties are copied into locals so the null-or-empty check smart-casts label for
        // toStringFactory.
        val category = category
        val label = label
        val labelString =
            if (label.isNullOrEmpty()) {
                // Without a label, the text comes from the sign of the amount, which signum gives
                // as -1, 0 or 1.
                toDirectionLabel(amount.value.signum())
            } else {
                label.toStringFactory()
            }
        val transactionLocationDetails =
            getTransactionLocationDetails()
        val dateString = date?.toShortDayMonthYear()?.toStringFactory()
        // Joins the date and the location details with a dash separator; dateString is null when
        // the transaction has no date.
        val date = joinedStringFactory(" - ", dateString, transactionLocationDetails)
        val formattedAmount = amount.format(
            R.color.account_positive_balance,
            R.color.account_negative_balance,
            R.color.account_negative_balance
        )
        val isGlobalOperation = isGlobalOperation()
        // Global operations always use the card icon instead of the category icon.
        val icon = if (isGlobalOperation) {
            R.drawable.ic_carte
        } else {
            category.resolveCategoryIcon(resourceWrapper)
        }
        return TransactionUIModel(
            id = id,
            text = labelString,
            amount = formattedAmount,
            dateAndDetails = date,
            iconId = icon,
            isGlobalOperation = isGlobalOperation,
            accountId = accountId.orEmpty(),
            cardId = cardId,
            instructionId = instructionId,
            source = source
        )
    }

    /**
     * Only turns the refresh indicator on.
     */
    private fun showLoader() {
        view.setRefreshing(refreshing = true)
    }

    /**
     * The search row goes first, at index 0, ahead of every header and transaction row.
     */
    private fun List<TransactionListRow>.prependSearchHeader(): List<TransactionListRow> {
        return listOf(TransactionListRow.SearchUIModel) + this
    }
}
