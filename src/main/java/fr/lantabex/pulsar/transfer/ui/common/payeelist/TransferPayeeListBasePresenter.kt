/*
 * Drives a paginated payee list. start renders the list model, shows either the add-payee or the
 * empty state, subscribes to search text and loads the first page. Each page goes through
 * mapPageItems, which turns Payee items into row wrappers. A failure on the first page goes to
 * handleError, while a later failure keeps the rows already shown. Search text passes through a
 * BehaviorSubject that is debounced off the UI thread, then sets searchQuery and reloads in search
 * mode, and onEmptyPage uses searchQuery to pick the empty row. Subclasses supply the list model,
 * the header rule, the empty row and whether payees can be added.
 */
package fr.lantabex.pulsar.transfer.ui.common.payeelist

import fr.lantabex.pulsar.comm.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.ui.pagination.AbstractPaginationPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFromRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFromText
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.configuration.TransferParams
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.configuration.transferConfiguration
import fr.lantabex.pulsar.sdk.ui.error.toTagError
import fr.lantabex.pulsar.transfer.domain.model.Payee
import fr.lantabex.pulsar.transfer.domain.usecase.common.TransferPayeeCreationBaseUseCase
import fr.lantabex.pulsar.transfer.ui.common.payeelist.adapters.TransferPayeeListRow
import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.IbanDetectionState
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel

import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

internal abstract class TransferPayeeListBasePresenter(
    scheduler: SchedulerProvider,
    protected val configuration: PulsarConfiguration,
    private val payeeCreationUseCase: TransferPayeeCreationBaseUseCase,
    private val tagManager: TagManager,
    pageSize: Int,
    private val debounceDuration: Long
) : AbstractPaginationPresenter<TransferPayeeListBaseContract.View, Payee, Boolean>(
    scheduler,
    pageSize
), TransferPayeeListBaseContract.Presenter {

    private val searchSubject = BehaviorSubject.create<String>()
    /**
     * Another page is requested only when the page metadata is exactly true, so false or null ends
     * paging.
     */
    override val shouldLoadNextPage: (List<Payee>, Boolean?, Int, Int) -> Boolean = { _, hasNextPage, _, _ ->
        hasNextPage == true
    }

    private var payees = emptyList<Payee>()
    /**
     * An empty value means no search is active. It changes only after the debounce fires, so while
     * typing it still holds the last settled query.
     */
    protected var searchQuery: String = ""

    abstract fun getListModel(): TransferPayeeListModel
    abstract fun shouldShowHeader(): Boolean
    abstract fun getEmptyListRow(): TransferPayeeListRow.EmptyList
    abstract fun canAddPayee(): Boolean

    /**
     * Hides the loader on every page. The header appears only when the page has items and the
     * subclass allows it. Each row gets the default bank name from the transfer configuration.
     */
    override fun mapPageItems(items: List<Payee>, metadata: Boolean): List<TransferPayeeListRow> {
        payees = items
        view.hideLoader()
        if (items.isNotEmpty() && shouldShowHeader()) {
            view.showPayeeHeader()
        }
        return items.map { payee ->
            TransferPayeeListRow.WrapperUIModel(
                PayeeUIModel.fromPayee(
                    payee,
                    defaultBankName = configuration.transferConfiguration().getParam(TransferParams.DEFAULT_BANK_NAME)
                )
            )
        }
    }

    override fun onChooseFileClicked() {
        view.openFilePicker()
        tagManager.track("virements_application_Clickevent_ibanbeneficiaire_choisirunfichier",
            "ajoutBeneficiaireMethode" to "choisir un fichier"
        )
    }

    override fun onIbanDetectionChanged(ibanDetectionState: IbanDetectionState) {
        payeeCreationUseCase.updateIbanDetectionState(ibanDetectionState)
    }

    override fun onAddPayeeResult(displayAddPayee: Boolean) {
        if (displayAddPayee && canAddPayee()) {
            onIbanPageLoaded()
        }
    }

    /**
     * Reloads from the first page with the loader, not in search mode. searchQuery is not cleared,
     * so an empty result still picks the row from the last search.
     */
    override fun onRefresh() {
        displayPayees()
    }

    override fun onLoadingFinished() {
        view.hideRefreshing()
    }

    override fun onAddPayeeClicked() {
        view.navigateToAddPayee(getListModel().navigationKey)
    }

    override fun onScanIbanClicked() {
        view.openScanIban()
    }

    override fun onPayeeSearchRequested() {
        view.navigateToPayeeSearch(getListModel().navigationKey)
    }

    override fun onRetryClicked() {
        view.showErrorRetry()
    }

    /**
     * Payee creation is started on the use case before the scan options are shown, and the page
     * load is tracked afterwards.
     */
    override fun onIbanPageLoaded() {
        payeeCreationUseCase.startPayeeCreation()
        view.showIbanScanOptions(
            configuration.isFeatureEnabled(TransfersFeatures.SCAN_IBAN),
            configuration.isFeatureEnabled(TransfersFeatures.SCAN_IBAN_DOCUMENTS),
            getListModel().bottomSheetTitle
        )

        tagManager.track("virements_application_Pageload_ibanbeneficiaire")
    }

    override fun onPayeeClicked(payee: PayeeUIModel) {
        view.navigateToPayeeDetails(
            payee.reference,
            getListModel().payeeDetailsNavigationKey
        )
    }

    /**
     * currentPage 0 means the first load failed, so the full error handling runs. On later pages
     * the current items are shown again and a load-more error is added instead.
     */
    override fun onPageError(throwable: Throwable) {
        if (currentPage == 0) {
            handleError(throwable)
        } else {
            view.showPaginationItems(currentItems, false)
            view.showLoadMoreError()
        }
    }

    /**
     * With no search, earlier search results are cleared and the subclass empty row is shown. With
     * a search, the empty-search row is shown instead.
     */
    override fun onEmptyPage() {
        super.onEmptyPage()
        if (searchQuery.isEmpty()) {
            view.clearSearchResults()
            view.showPaginationItems(listOf(getEmptyListRow()), true)
        } else {
            view.showPaginationItems(listOf(TransferPayeeListRow.EmptySearchList), true)
        }
    }

    /**
     * The server message is shown only when the BAPIException is flagged for global display and
     * yields a non-null message. Every other case takes the tracked generic error path.
     */
    override fun handleError(throwable: Throwable) {
        if (throwable is BAPIException && throwable.isGlobalBapiExceptionAndHasToBeDisplayed) {
            val messageToDisplay = BAPIException.getMessageToDisplay(throwable)
            if (messageToDisplay != null) {
                view.showMessage(
                    MessageOptions(
                        message = stringFromRes(R.string.N0),
                        messageFromBAPI = stringFromText(messageToDisplay)
                    )
                )
            } else {
                showGenericError(throwable)
            }
        } else {
            showGenericError(throwable)
        }
    }

    private fun showGenericError(throwable: Throwable) {
        tagManager.track(
            "virements_application_Pageload_erreurserveur-generique",
            "typeErreur" to throwable.toTagError()
        )
        view.showError(throwable)
    }

    /**
     * Order matters: the model and empty state are rendered first, search is observed, and only
     * then does the first page load.
     */
    override fun start() {
        renderPayeeList()
        if (canAddPayee()) {
            view.showAddPayeeEmptyState()
        } else {
            view.showEmptyPayeeList()
        }
        observeSearch()
        displayPayees()
    }

    /**
     * resetPagination runs before loadNextPage so every reload starts at the first page. Search
     * mode shows the search-results state instead of the loader.
     */
    private fun displayPayees(isSearch: Boolean = false) {
        resetPagination()
        if (isSearch) {
            view.showSearchResults()
        } else {
            view.showLoader(getListModel().loaderMessage)
        }
        loadNextPage()
    }

    override fun onSearchTextChanged(constraintGiven: String?) {
        searchSubject.onNext(constraintGiven ?: "")
    }

    open fun renderPayeeList() {
        view.showPayeeListModel(getListModel())
    }

    // Each new search text reloads the list as a search once the input settles for debounceDuration
    private fun observeSearch() {
        // distinctUntilChanged runs after debounce, so if "ab" settles, then the text becomes
        // "abc" and goes back to "ab" within debounceDuration, no reload happens. Because the
        // subject keeps its latest value, text sent before this subscription is still delivered.
        // The results are moved to the UI scheduler before the view is touched.
        addDisposable(searchSubject.debounce(debounceDuration, TimeUnit.MILLISECONDS, schedulerProvider.computation())
        .distinctUntilChanged()
        .observeOn(schedulerProvider.ui())
        .doOnNext { searchKey ->
            searchQuery = searchKey
            displayPayees(true)
        }
        .subscribe())
    }
}
