/*
 * Contract for a paginated payee list screen, with a view that renders the list, loaders, empty
 * states, errors and navigation, and a presenter that takes user events such as clicks, search
 * text, refresh, retry and IBAN detection. Both sides also extend the shared pagination contracts,
 * so paging calls pass through the same view and presenter pair.
 */
package fr.lantabex.pulsar.transfer.ui.common.payeelist

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.pagination.PaginationPresenter
import fr.lantabex.pulsar.sdk.ui.pagination.PaginationView
import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.IbanDetectionState
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel

interface TransferPayeeListBaseContract {
    interface View : BaseView<Presenter>, PaginationView<Presenter> {
        fun showPayeeHeader()
        fun showLoader(loaderMessage: Int)
        fun showPayeeListModel(transferPayeeList: TransferPayeeListModel)
        fun showEmptyPayeeList()
        fun hideRefreshing()
        fun navigateToPayeeDetails(reference: String, navigationKey: NavigationKey)
        fun hideLoader()
        fun clearSearchResults()
        fun openFilePicker()
        fun showErrorRetry()
        fun openScanIban()
        fun showSearchResults()
        fun clearSelection()
        fun navigateToAddPayee(navigationKey: NavigationKey)
        fun navigateToPayeeSearch(navigationKey: NavigationKey)
        fun showAddPayeeEmptyState()
        fun showLoadMoreError()
        fun showMessage(messageOptions: MessageOptions)
        fun showError(throwable: Throwable)
        /**
         * The presenter sets both flags from the scan-IBAN and scan-document feature switches and
         * takes the title from the list model, so either scan choice can be hidden on its own.
         */
        fun showIbanScanOptions(
            displayScanIban: Boolean,
            displayScanIbanDocument: Boolean,
            bottomSheetTitle: Int
        )
    }

    interface Presenter : BasePresenter<View>, PaginationPresenter<View> {
        fun onChooseFileClicked()
        fun onAddPayeeClicked()
        fun onScanIbanClicked()
        fun onIbanDetectionChanged(ibanDetectionState: IbanDetectionState)
        /**
         * Null is allowed here, and the presenter treats it as an empty query.
         */
        fun onSearchTextChanged(constraintGiven: String?)
        fun onIbanPageLoaded()
        fun onPayeeClicked(payee: PayeeUIModel)
        fun onPayeeSearchRequested()
        /**
         * The IBAN options open only when this flag is true and the presenter also allows adding
         * payees.
         */
        fun onAddPayeeResult(displayAddPayee: Boolean)
        fun onRetryClicked()
        fun onRefresh()
    }
}
