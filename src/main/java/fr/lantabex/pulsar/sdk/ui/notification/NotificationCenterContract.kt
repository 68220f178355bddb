/*
 * A View and Presenter pair built on the generic pagination contracts. The view adds navigation
 * targets and an error toast. The presenter adds notification state changes, click handling and a
 * refresh entry point.
 */
package fr.lantabex.pulsar.sdk.ui.notification

import fr.lantabex.pulsar.sdk.domain.digitalcommunication.NotificationMessageState
import fr.lantabex.pulsar.sdk.ui.pagination.PaginationPresenter
import fr.lantabex.pulsar.sdk.ui.pagination.PaginationView

interface NotificationCenterContract {

    interface View : PaginationView<Presenter> {
        fun openInsurances()
        fun showErrorToast()
        fun openMyRequest(myRequestId: String?)
    }

    interface Presenter : PaginationPresenter<View> {
        fun setNotificationsState(notificationMessageState: NotificationMessageState)
        fun onNotificationClicked(notificationCenterMessageUiModel: NotificationCenterMessageUiModel)
        fun refresh()
    }
}
