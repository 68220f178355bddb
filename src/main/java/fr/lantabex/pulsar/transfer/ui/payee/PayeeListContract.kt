/*
 * Pairs the view and the presenter of the payee list screen. The presenter receives user events:
 * payee and button clicks, search text, the owner toggle, IBAN scan state, resume and help. It
 * drives the view through show and hide calls for loading, the empty state, the search bar, the
 * scanner, the add button, help and the payee list. The view also handles errors through
 * TransferBaseErrorDelegate.
 */
package fr.lantabex.pulsar.transfer.ui.payee

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.ui.TransferBaseErrorDelegate
import fr.lantabex.pulsar.transfer.ui.payeenewocr.ocrcamerautils.IbanDetectionState

object PayeeListContract {

    interface View : BaseView<Presenter>, TransferBaseErrorDelegate {

        fun showLoading()

        fun showMessage(message: String?)

        fun hideLoading()

        fun showEmptyState()

        fun showNextStep()

        fun hideEmptyState()

        fun showSearchBar()

        fun hideSearchBar()

        fun closeScreen()

        fun showPayees(payees: List<PayeeUIModel>)

        /**
         * The two flags let the general actions and the next action be enabled independently.
         */
        fun setActionsEnabled(actionEnabled: Boolean, nextEnabled: Boolean)

        fun showScanner()

        fun hideScanner()

        fun showTitle(titleRes: Int)

        fun showAddButton()

        fun hideAddButton()

        fun showPayeeName(name: String)

        fun showHelp()

        fun hideHelp()
    }

    interface Presenter : BasePresenter<View> {

        /**
         * accountId defaults to null, so callers may load the list without naming an account.
         */
        fun loadPayeeList(accountId: String? = null)

        fun onNewPayeeClicked()

        fun onPayeeClicked(payeeUIModel: PayeeUIModel)

        fun onIbanDetectionStateChanged(newIbanDetectionState: IbanDetectionState)

        fun onCloseClicked()

        fun onRetryClicked()

        fun onScanIbanClicked()

        fun onOwnerChanged(isOwner: Boolean)

        fun onNextClicked()

        fun onSearchQueryChanged(filterQuery: String?)

        fun onResume()

        fun onHelpClicked()
    }

}
