/*
 * Defines the contract between a transaction-details screen and the presenter that drives it.
 * Every Presenter method takes the transaction's Int id, and the View offers paired show/hide
 * toggles for loading, empty state and progress. It also has setters for merchant info, header,
 * category, dominant colour, receipt and map, plus navigation to web pages or card payment.
 * Presenter extends BasePresenter typed to this View. No state is kept here, so the order of
 * callbacks is left to implementations.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.details

import fr.lantabex.pulsar.accounts.ui.product.globaloperation.GlobalCardPaymentInput
import fr.lantabex.pulsar.sdk.platform.maps.MapLocation
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.color.ColorFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.emptyString
import java.io.File

interface TransactionDetailsContract {

    interface View : BaseView<Presenter> {

        fun showLoading()
        fun hideLoading()

        /**
         * latLng is nullable here, unlike showMapLocation, so merchant info can be shown without a
         * map location.
         */
        fun showMerchantInfo(
            name: String,
            address: String,
            color: ColorFactory?,
            shouldShowHideButton: Boolean,
            latLng: MapLocation?
        )

        fun showEmptyState()
        fun hideEmptyState()

        /**
         * The list is typed List<*>, so this contract fixes no element type and implementations
         * must check each item's type themselves.
         */
        fun showTransactionItems(items: List<*>)

        fun showMapLocation(latLng: MapLocation)

        fun showReceipt(file: File?)

        fun showProgress()
        fun hideProgress()

        fun navigateToCardPayment(input: GlobalCardPaymentInput)

        fun showNoData()

        /**
         * errorMessage defaults to null, so callers may leave it out when the shift produced no
         * error.
         */
        fun onMonthShifted(errorMessage: Int? = null)

        fun showError(throwable: Throwable)

        /**
         * title defaults to emptyString(), while openWebViewWithTitle below has no default and
         * must be given a title.
         */
        fun openWebView(url: String, webViewType: WebViewType, title: StringFactory = emptyString())

        fun showCategoryChanged(categoryId: Int)

        fun showCategory(category: TransactionCategory)

        fun showHeader(header: TransactionDetailHeader)

        fun showDominantColor(dominantColor: ColorFactory)

        fun showErrorMessage(message: Int)
        fun showContent()
        fun showCategorizationError()
        fun openWebViewWithTitle(url: String, webViewType: WebViewType, title: StringFactory)
    }

    interface Presenter : BasePresenter<TransactionDetailsContract.View> {
        fun loadDetails(transactionId: Int)
        fun refreshTransaction(transactionId: Int)
        fun deleteTransaction(transactionId: Int)
        fun loadReceipt(transactionId: Int)
        fun initView(transactionId: Int, isViewCreation: Boolean)
        fun updateFlag(transactionId: Int, isFlagged: Boolean)
        fun shiftTransaction(transactionId: Int, shift: Int)
        fun updateCategory(transactionId: Int, categoryId: Int, isMultiple: Boolean)
        fun openMap(transactionId: Int)
    }
}
