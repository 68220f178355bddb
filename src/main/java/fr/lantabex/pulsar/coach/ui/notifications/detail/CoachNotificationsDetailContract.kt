/*
 * The contract between the notification detail screen and its presenter. The view side covers
 * loading, check marks addressed by notification index, the menu, a disable confirmation, the save
 * button, email input, channel info, errors and navigation. The presenter side receives user
 * events keyed by notification index or by `NotificationChannel`.
 */
package fr.lantabex.pulsar.coach.ui.notifications.detail

import fr.lantabex.pulsar.coach.ui.notifications.detail.adapters.NotificationChannel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface CoachNotificationsDetailContract {
    interface View : BaseView<CoachNotificationsDetailContract.Presenter> {
        fun showLoader()
        fun checkNotification(indexNotification: Int)
        fun uncheckNotification(indexNotification: Int)
        fun showTitle(title: Int)
        fun hideLoader()
        fun showSaveSuccess()
        fun showSaveError()
        fun showEmptyState()
        fun closeDetail()
        /**
         * The list is untyped, so the view must know which entry types the presenter puts in it.
         */
        fun showMenu(adapterMenuList: List<*>, startIndexDecorator: Int)
        fun showDisableConfirmation()
        fun hideDisableConfirmation()
        /**
         * `autoChoice` defaults to null when the caller omits it.
         */
        fun goToCardsForNonEuroInEEEChoice(autoChoice: Boolean? = null)
        fun showSaveButton()
        fun hideSaveButton()
        fun showErrorMessage(message: StringFactory)
        fun showEmailInput(notificationChannel: NotificationChannel)
        fun showChannelInfo(notificationChannel: NotificationChannel)
    }

    interface Presenter : BasePresenter<CoachNotificationsDetailContract.View> {
        fun onResume()
        fun onNotificationChecked(indexNotification: Int)
        fun onBackClicked()
        fun onSaveClicked()
        fun onCancelClicked()
        fun onNotificationUnchecked(indexNotification: Int)
        fun onNotificationClicked(indexNotification: Int)
        fun onNotificationInfoClicked(indexNotification: Int)
        fun onChannelClicked(channel: NotificationChannel)
        fun onChannelChecked(notificationChannel: NotificationChannel)
        fun onCardsChoiceClicked()
        fun onChannelUnchecked(notificationChannel: NotificationChannel)
        /**
         * Receives the email typed for one channel, so the presenter can tell channels apart.
         */
        fun onEmailChanged(notificationChannel: NotificationChannel, email: String)
    }
}
