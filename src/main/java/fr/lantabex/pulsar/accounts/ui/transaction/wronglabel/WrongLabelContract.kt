package fr.lantabex.pulsar.accounts.ui.transaction.wronglabel

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The contract which defines the multiples views that can be presented to the user with a transaction detail.
 */
interface WrongLabelContract {

    /**
     * The methods to display the data associated with the transaction.
     */
    interface View : BaseView<Presenter> {

        /**
         * Display the detail of a transaction.
         *
         * @param transactionDetail The transaction to show.
         */
        fun showTransactionDetails(transactionDetail: String, bankName: StringFactory)

        /**
         * Display the merchant label which corresponds to the original label defined by the bank.
         *
         * @param merchantLabel The merchant label defined by the bank.
         */
        fun showMerchantLabel(merchantLabel: String)

        /**
         * Indicates that no label is associated with the transaction.
         */
        fun showNoMerchantLabel()

        /**
         * Display the custom label given by the user.
         *
         * @param customLabel The custom label given by the user.
         */
        fun showCustomLabel(customLabel: String)

        /**
         * Indicates the user while no custom label was found.
         */
        fun showNoCustomLabel()

        /**
         * Display the fact an error occurred.
         */
        fun showError()
    }

    /**
     * Defines the use cases for the different kind of data fetching associated with this screen.
     */
    interface Presenter : BasePresenter<View> {

        /**
         * Let the presenter know that the transaction details used to build the tag must be loaded.
         *
         * @param transactionId The identifier of the transaction.
         */
        fun getDataForTag(transactionId: Int)

        /**
         * Let the presenter know that the labels must be loaded and displayed.
         *
         * @param transactionId The identifier of the transaction.
         */
        fun getLabels(transactionId: Int)
    }
}
