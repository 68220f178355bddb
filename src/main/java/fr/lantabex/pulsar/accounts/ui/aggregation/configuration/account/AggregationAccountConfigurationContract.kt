/*
 * Defines the contract between the account configuration presenter and its view. The view forwards
 * label and owner edits and save, delete and close actions to the presenter. The presenter drives
 * the view through fields, edit mode, loading, message, success and error states.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.configuration.account

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface AggregationAccountConfigurationContract {

    interface Presenter : BasePresenter<View> {

        fun updateLabel(newLabel: String)

        fun updateOwner(newOwner: String)

        fun onSave()

        fun onDelete()

        fun onClose()
    }

    interface View : BaseView<Presenter> {

        fun showFields(fields: EditionFieldsUIModel)

        fun showEditMode()

        fun showLoading()

        fun showMessage(message: StringFactory)

        fun showSuccess()

        fun showError()

        fun closeModal(closeModal: Boolean)

        fun hideKeyboard()
    }
}
