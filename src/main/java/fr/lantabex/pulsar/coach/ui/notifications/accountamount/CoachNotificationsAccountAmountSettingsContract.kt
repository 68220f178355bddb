/*
 * Defines the MVP contract for the account-amount notification settings screen: the View renders
 * loaders, account choice, types, amount and button states, and the Presenter receives the user's
 * actions.
 */
package fr.lantabex.pulsar.coach.ui.notifications.accountamount

import androidx.annotation.StringRes
import fr.lantabex.pulsar.coach.domain.model.enums.CoachNotificationAccountAmountTypeEnum
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface CoachNotificationsAccountAmountSettingsContract {

    interface View : BaseView<Presenter> {
        fun openSelectionScreen()
        /**
         * displayAlertInformation defaults to false, hiding the explanatory error text.
         */
        fun enableSaveButton(isEnabled: Boolean, displayAlertInformation: Boolean = false)
        fun showChoiceAccountDetail(choiceAccountDetail: StringFactory)
        fun showAmount(amount: Int?)
        fun showTypes(
            currentType: CoachNotificationAccountAmountTypeEnum?,
            accountAmountTypeList: List<CoachNotificationAccountAmountTypeEnum>
        )

        /**
         * Takes a string resource id for the loader message.
         */
        fun showUpdateLoader(@StringRes message: Int)
        fun showToast(@StringRes message: Int)
        fun hideLoaderUpdateSettingsSuccess()
        fun showContentLoader()
        fun hideContentLoader()
        fun hideLoaderWithError()
        fun setDeleteButtonVisible(isVisible: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun selectType(type: CoachNotificationAccountAmountTypeEnum)
        fun save()
        fun delete()
        fun openChoiceDetail()
        /**
         * Called only after the account selection screen returns RESULT_OK.
         */
        fun onResultOk()
        /**
         * Receives the raw field text on each edit; parsing it is left to the presenter.
         */
        fun onAmountChanged(amount: String)
    }
}
