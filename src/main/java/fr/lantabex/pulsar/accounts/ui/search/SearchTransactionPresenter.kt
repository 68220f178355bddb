/*
 * Drives a transaction search screen in two stages: typed text becomes suggestions, then a chosen
 * suggestion is searched page by page and turned into rows. onQueryTextChange feeds querySubject
 * and calls start the first time; start chains debounce, distinctUntilChanged and switchMap onto
 * the use case and calls finishSearch when the text is too short. onSuggestionSelected resets
 * pageOffset and calls runSearch, and loadPage and clearSearch rerun the same suggestion. results
 * holds the rows last built, and onTransactionSelected reads it to list the ids to highlight.
 */
package fr.lantabex.pulsar.accounts.ui.search

import fr.lantabex.pulsar.accounts.ui.common.model.format
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.accounts.domain.model.AccountSource
import fr.lantabex.pulsar.accounts.domain.model.Amount
import fr.lantabex.pulsar.accounts.domain.model.CardSource
import fr.lantabex.pulsar.accounts.domain.model.GlobalOperationSource
import fr.lantabex.pulsar.accounts.domain.model.SavingsSource
import fr.lantabex.pulsar.accounts.domain.model.Transaction
import fr.lantabex.pulsar.accounts.domain.model.TransactionWithProductName
import fr.lantabex.pulsar.accounts.domain.model.toStringFactory
import fr.lantabex.pulsar.accounts.domain.usecase.SearchTransactionsUseCase
import fr.lantabex.pulsar.accounts.ui.common.model.TransactionUIModel
import fr.lantabex.pulsar.accounts.ui.mapper.isGlobalOperation
import fr.lantabex.pulsar.accounts.ui.mapper.toDirectionLabel
import fr.lantabex.pulsar.accounts.utils.AndroidResourceWrapper
import fr.lantabex.pulsar.accounts.utils.extension.resolveCategoryIcon
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.extension.android.toShortDayMonthYear
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.joinStringFactories
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * A null accountId searches across accounts, which is tagged "multi compte" with the "synthese"
 * product id.
 */
internal class SearchTransactionPresenter(
    scheduler: SchedulerProvider,
    private val useCase: SearchTransactionsUseCase,
    private val resourceWrapper: AndroidResourceWrapper,
    private val pulsarConfiguration: PulsarConfiguration,
    private val accountId: String?
) : AbstractPresenter<SearchTransactionContract.View>(scheduler),
    SearchTransactionContract.Presenter {

    companion object {
        /**
         * The later filter on length > 1 keeps the same bound of two characters.
         */
        private const val MINIMUM_QUERY_LENGTH = 2
        /**
         * Milliseconds, on the computation scheduler, so only the text held still for 300 ms
         * reaches the use case.
         */
        private const val DEBOUNCE_TIME = 300L
    }

    private val moduleConfiguration: ModuleConfiguration
        get() = pulsarConfiguration.accountsConfiguration()

    /**
     * True from start until an error, a completion or a too-short query, so that further typing
     * does not open a second subscription.
     */
    private var searchInProgress: Boolean = false
    private var pageOffset = 0

    private var selectedSuggestion: SearchTransactionRow.SugggestionUIModel? = null
    /**
     * Skips exactly one following onQueryTextChange call, then clears itself.
     */
    private var suppressQueryChange: Boolean = false
    /**
     * A BehaviorSubject replays its latest value, so a stream restarted after a short query still
     * receives the text pushed just before start, and the highlighter can read the current query.
     */
    private val querySubject: BehaviorSubject<String> = BehaviorSubject.create()
    private var results: List<SearchTransactionRow> = emptyList()

    private fun isGlobalOperationDetailEnabled() = moduleConfiguration
        .isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_GLOBAL_OPERATION_DETAIL)

    private fun isTransactionDetailEnabled() = moduleConfiguration
        .isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_TRANSACTION_DETAIL)

    /**
     * The query is pushed before start subscribes, so the new subscriber sees it at once.
     */
    override fun onQueryTextChange(newQuery: String) {
        if (!suppressQueryChange) {
            querySubject.onNext(newQuery)
            if (!searchInProgress) start()
        } else suppressQueryChange = false
    }

    override fun start() {
        searchInProgress = true
        val observable = querySubject
            .doOnNext {
                // Runs before the debounce, so a one-letter query such as "a" shows the
                // explanation at once.
                if (it.length < MINIMUM_QUERY_LENGTH) {
                    view.showExplanation()
                    finishSearch()
                }
            }
            .debounce(DEBOUNCE_TIME, TimeUnit.MILLISECONDS, schedulerProvider.computation())
            .distinctUntilChanged()
            .filter { it.length > 1 }
            .doOnNext {
                view.showLoading()
                view.clearResults()
            }
            .switchMap {
                // switchMap drops the pending result of an older query when a newer one arrives.
                useCase(it, accountId).toObservable()
            }
        observe(
            observable,
            { suggestions ->
                if (suggestions.isEmpty()) {
                    view.showNoResult()
                } else {
                    view.showSuggestions(suggestions.map {
                        // Read when the suggestions arrive, so it can be newer than the query that
                        // produced them. Query "ca" on "Local Cafe" gives ranges 2..3 and 6..7.
                        val query = querySubject.value ?: ""
                        // The query is matched literally to highlight its occurrences
                        val indices: List<IntRange> = Regex.escape(query)
                            .toRegex(RegexOption.IGNORE_CASE)
                            .findAll(it.text)
                            .map(MatchResult::range)
                            .toList()
                        SearchTransactionRow.SugggestionUIModel(it, indices)
                    })
                }
            },
            {
                // Clearing the flag lets the next keystroke restart the stream.
                searchInProgress = false
                view.onError(it)
            },
            {
                view.hideKeyboard()
                searchInProgress = false
            }
        )
    }

    /**
     * Reloads the page at the current pageOffset; with isReload the count header is rebuilt and
     * the rows are replaced.
     */
    override fun clearSearch() {
        selectedSuggestion?.let {
            runSearch(it, isReload = true, shouldTag = false)
        }
    }

    private fun finishSearch() {
        stop()
        searchInProgress = false
    }

    override fun loadPage(shouldTag: Boolean) {
        selectedSuggestion?.let {
            // Incremented before the request, so runSearch fetches the next page. The Loader row
            // is shown but never stored in results, so the next showResults removes it.
            pageOffset++
            view.showResults(results + SearchTransactionRow.Loader)
            runSearch(it, isReload = false, shouldTag = false)
        }
    }

    override fun onSuggestionSelected(suggestionUiModel: SearchTransactionRow.SugggestionUIModel) {
        selectedSuggestion = suggestionUiModel
        // The text set by applySuggestion must not start a new suggestion search.
        suppressQueryChange = true
        view.applySuggestion(suggestionUiModel.suggestion.text)
        view.showLoading()
        view.clearResults()
        // A new suggestion always starts from the first page.
        pageOffset = 0
        selectedSuggestion = suggestionUiModel
        runSearch(suggestionUiModel, isReload = false, shouldTag = true)
    }

    private fun runSearch(
        suggestion: SearchTransactionRow.SugggestionUIModel,
        isReload: Boolean,
        shouldTag: Boolean
    ) {
        execute(
            useCase(suggestion.suggestion, accountId, pageOffset),
            { (count, list) ->
                if (list.isNotEmpty() && shouldTag) {
                    // Only a fresh selection tags, and only when it returned rows. loadPage and
                    // clearSearch pass false.
                    val tagString = if (accountId != null) "single compte" else "multi compte"
                    val productIdString = if (accountId != null) list.first().transaction.source.toStringFactory() else "synthese".stringFactory()
                    view.showTag(
                        TagType.PULSAR_ACCOUNT_PAGELOAD_RECHERCHE_EFFECTUEE,
                        tagString,
                        productIdString
                    )
                }
                val result = list.toWrapperModels()
                // Null means some transaction lacked an amount or an id, and the whole page is
                // then shown as empty.
                if (result == null) {
                    view.showNoResult()
                } else if (result.isEmpty()) {
                    view.showNoResult()
                } else {
                    // A later page is appended to the rows already shown; otherwise the count header
                    // is followed by this page's rows.
                    results = if (pageOffset > 0 && !isReload) results + result else listOf(SearchTransactionRow.ResultCountUIModel(useCase.formatResultCount(count, list.map(TransactionWithProductName::transaction)))) + result
                    // The second argument is true only for a fresh first page. For example,
                    // pageOffset 2 with isReload false appends the rows and passes false.
                    view.showResults(
                        results, pageOffset == 0 && !isReload
                    )
                }
            },
            { view.onError(it) }
        )
    }

    override fun onTransactionSelected(transactionUIModel: TransactionUIModel) {
        val source = transactionUIModel.source
        // Global operations need their own feature flag. Account, savings and card sources need
        // the detail flag, and any other source is unavailable.
        if (source is GlobalOperationSource)
            if (isGlobalOperationDetailEnabled())
                view.showSource(transactionUIModel.source)
            else
                view.showUnavailable()
        else if (source is AccountSource || source is SavingsSource || source is CardSource)
            if (isTransactionDetailEnabled())
                // The highlight list skips global operations, so it holds only ids that
                // transaction detail can page through.
                view.showHighlights(
                    transactionUIModel.id,
                    results.filterIsInstance<SearchTransactionRow.TransactionWrapperUIModel>()
                        .filter { !it.transactionUIModel.isGlobalOperation }
                        .map { it.transactionUIModel.id }
                )
            else
                view.showUnavailable()
        else
            view.showUnavailable()
    }

    /**
     * Takes the amount and id already checked as non-null by toWrapperModels.
     */
    private fun Transaction.toTransactionUiModel(amount: Amount, transactionId: Int, productName: String): TransactionUIModel {
        // A null or empty label falls back to a direction label chosen by the sign of the amount
        // (-1, 0 or 1).
        val label = this.label
            ?.takeIf { it.isNotEmpty() }
            ?.stringFactory()
            ?: toDirectionLabel(amount.value.signum())
        // The second and third colours are the same, so only the first one differs.
        val formattedAmount = amount.format(R.color.account_positive_balance,
            R.color.account_negative_balance,
            R.color.account_negative_balance
        )
        // Global operations always get the card icon. Other transactions get an icon from their
        // category.
        val icon = if (isGlobalOperation()) R.drawable.ic_carte else category.resolveCategoryIcon(resourceWrapper)

        // The date and a non-empty product name form the detail line, joined by " - ".
        return TransactionUIModel(
            id = transactionId,
            text = label,
            amount = formattedAmount,
            dateAndDetails = joinStringFactories(
                " - ",
                date?.toShortDayMonthYear()?.stringFactory(),
                productName.takeIf(String::isNotEmpty)?.stringFactory()
            ),
            iconId = icon,
            isGlobalOperation = isGlobalOperation(),
            accountId = accountId.orEmpty(),
            cardId = cardId,
            instructionId = instructionId,
            source = source
        )
    }

    // Null when any transaction lacks an amount or an id
    private fun List<TransactionWithProductName>.toWrapperModels() = mapNotNull { (t, productName) ->
        val amount = t.amount
        // Both values are checked together, so a transaction missing either one is dropped by
        // mapNotNull.
        val id = t.id
        if (amount != null && id != null) SearchTransactionRow.TransactionWrapperUIModel(t.toTransactionUiModel(amount, id, productName)) else null
    }.takeIf {
        // Compares the mapped size with the input size. With 5 transactions and 4 mapped, the
        // sizes differ and the result is null.
        it.size == size
    }
}
