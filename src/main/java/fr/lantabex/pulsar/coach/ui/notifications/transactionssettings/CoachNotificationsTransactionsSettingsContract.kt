/*
 * MVP contract for the transactions-settings screen. The View receives state pushed by the
 * presenter: loaders, input prefills, choice lists, save-button state and delete visibility. The
 * Presenter receives every user edit and action coming from the View.
 */
package fr.lantabex.pulsar.coach.ui.notifications.transactionssettings

import fr.lantabex.pulsar.coach.domain.model.enums.CoachNotificationTransactionsIncomeEnum
import fr.lantabex.pulsar.coach.domain.model.enums.CoachNotificationTransactionsTypeEnum
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

internal interface CoachNotificationsTransactionsSettingsContract {

    interface View : BaseView<Presenter> {

        fun showLoader()
        fun hideLoader()
        fun setToolbarTitle(title: StringFactory)
        fun showNameInput(title: String, shouldFocus: Boolean)
        fun hideLoaderWithError()
        fun hideLoaderUpdateSuccess()
        fun showUpdateError(message: Int)
        fun showUpdateMessage(message: Int)
        fun setAmountInput(amount: Int?)
        /**
         * The flag defaults to false, so callers that only toggle the button hide the
         * empty-information text.
         */
        fun enableSaveButton(isEnabled: Boolean, displayAlertInformation: Boolean = false)
        /**
         * `currentTypeList` is the subset of `typeList` to show as checked.
         */
        fun showTypeChoices(currentTypeList: List<CoachNotificationTransactionsTypeEnum>, typeList: List<CoachNotificationTransactionsTypeEnum>)
        /**
         * A null `currentIncome` leaves every radio button unchecked.
         */
        fun showIncomeChoices(currentIncome: CoachNotificationTransactionsIncomeEnum?, incomeList: List<CoachNotificationTransactionsIncomeEnum>)
        fun setDeleteButtonVisible(isVisible: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun updateName(title: String)
        /**
         * Receives the amount as text from the field, so the presenter does the parsing.
         */
        fun updateAmount(amount: String)
        fun saveChoice()
        /**
         * Called on every check change without the new state, so the implementation has to flip
         * membership itself.
         */
        fun toggleType(type: CoachNotificationTransactionsTypeEnum)
        fun selectIncome(income: CoachNotificationTransactionsIncomeEnum)
        fun deleteTransaction()
    }
}
