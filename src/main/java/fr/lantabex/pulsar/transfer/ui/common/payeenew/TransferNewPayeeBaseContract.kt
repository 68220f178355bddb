/*
 * Defines the view and presenter pair for the screen that creates a new payee. The presenter takes
 * user edits and requests, keeps the payee state up to date and drives the view through loading,
 * the country list, IBAN checks, the add button state, confirmation dialogs and the recap. The
 * view does the IBAN check itself and returns the result, while the presenter decides when to ask
 * for it and what to do with the answer.
 */
package fr.lantabex.pulsar.transfer.ui.common.payeenew

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.utils.formatter.iban.IbanScore

interface TransferNewPayeeBaseContract {

    interface View : BaseView<Presenter> {

        fun goToRecap(transferPayeeNew: TransferNewPayeeModel)

        fun showError(error: String?)

        fun showLoading()
        fun showLoadingMessage(loaderMessage: Int)

        fun hideLoading()

        fun handleError(error: Throwable)

        fun showCountryName(country: String)
        fun showAllowedCountryCodes(ibanAllowedCountryCodes: List<String>)
        fun hideCountryList()
        fun setCountryListVisible(isVisible: Boolean)
        fun setCountrySelectionVisible(isVisible: Boolean)
        /**
         * Returns whether the IBAN currently entered is valid. The presenter calls this with the
         * defaults on add and on validation requests, and with R.string.j2 and isInitCheck true
         * after pre-filling an IBAN. A false result on add disables the button and stops the
         * request.
         */
        fun checkIfIbanIsValid(errorMessage: Int = R.string.e2, isInitCheck: Boolean = false): Boolean

        fun showAddPayeeSuccess(reference: String?)

        fun setButtonEnabled(enable: Boolean)
        /**
         * information may be null, and the presenter passes null when the add-information feature
         * is off. buttonAction is the continuation run from the dialog; the presenter always
         * passes one that calls showAddPayeeSuccess with the new payee's reference.
         */
        fun showInformationDialog(
            title: StringFactory,
            information: StringFactory?,
            isOwner: Boolean,
            buttonAction: () -> Unit
        )
        fun showSelectedCountryCode(currentCountryCode: String?)
        fun showAddPayeeDelayedSuccess(
            payeeName: String,
            activationDate: String?,
            activationTime: String?,
            isOwner: Boolean,
            buttonAction: () -> Unit
        )

        fun showIbanScore(ibanScore: IbanScore)
    }

    interface Presenter : BasePresenter<View> {
        /** Sets the initial state of the payee being created. */
        fun updatePayeeInfo(
            iban: String,
            name: String,
            countryCode: String?,
            countryName: String?,
            isOwner: Boolean?
        )

        fun onCountryDisplayRequested()

        fun onCountrySelected(countryCode: String?)

        /** Loads the allowed country codes. */
        fun loadAllowedCountryCodes(hasPreFilledIban: Boolean)

        fun onAddPayeeClicked()

        fun onIbanValidationRequested()

        fun onLoadingMessageRequested()

        fun onOwnerChanged(isOwner: Boolean)
        fun onNameChanged(name: String)
        fun onRecapRequested()
        fun onIbanChanged(iban: String)

        fun getSelectedCountryCode(): String?
    }
}
