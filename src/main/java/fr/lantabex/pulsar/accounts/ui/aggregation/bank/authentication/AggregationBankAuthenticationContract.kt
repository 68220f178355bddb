/*
 * Defines the two-way contract for the bank authentication screen: the presenter reacts to bank
 * choice, typed fields, picked dates, validation and session connection, and drives the view
 * through field rows, a loader, toasts, an authentication page and closing.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import java.time.LocalDate

interface AggregationBankAuthenticationContract {

    interface View : BaseView<Presenter> {
        /**
         * isNewForm defaults to false, so callers that omit it show the fields as not being a new
         * form.
         */
        fun displayAuthenticationScreen(fields: List<FieldRow>, isNewForm: Boolean = false)

        fun showLoaderDialog()
        fun hideLoader()

        fun showSuccessToast()
        fun showGenericError()
        fun showNoConnection()

        fun openAuthenticationPage(url: String, hideLoader: Boolean)
        fun showResultToaster(toasterMessage: StringFactory, displayedRows: List<ResultRow>)

        fun showBankFields()

        /**
         * A bare close() reports failure, because success defaults to false.
         */
        fun close(success: Boolean = false)

        fun selectRealmUser(realmUserId: Int)
        fun showRealmUser(realmUserId: Int)
    }

    interface Presenter : BasePresenter<View> {
        fun onLoad()

        fun onBankSelected(name: String, icon: Int?)

        fun editBank(id: Int, name: String, icon: Int?)

        fun onFieldChanged(fieldName: String, fieldValue: String)
        fun onDateChanged(fieldName: String, value: LocalDate)

        /** The view's connect button: sends the values typed. */
        fun onValidate()

        fun connectWithSession(connectionId: String, sessionToken: String)
    }
}
