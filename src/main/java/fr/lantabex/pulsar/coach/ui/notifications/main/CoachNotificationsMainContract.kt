/*
 * The contract between the main notifications screen and its presenter. The view shows
 * placeholders, a menu or an error; the presenter handles clicks, supplies the web view URL and is
 * told when the screen resumes.
 */
package fr.lantabex.pulsar.coach.ui.notifications.main

import fr.lantabex.pulsar.coach.R
import fr.lantabex.pulsar.coach.domain.model.enums.CoachNotificationIdEnum
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface CoachNotificationsMainContract {
    interface View : BaseView<CoachNotificationsMainContract.Presenter> {
        fun showLoading()

        fun showNotifications(adapterMenuList: List<*>)

        /**
         * Callers may omit the description; the empty-description string resource is used by
         * default.
         */
        fun hideLoaderWithError(description: Int = R.string.coachnotifications_main_empty_description)

        fun goToCoachHome()

        fun openWebView()
        // Web view
    }

    interface Presenter : BasePresenter<CoachNotificationsMainContract.View> {
        fun onPromoLinkClicked()
        fun onSimpleNotificationClicked(notification: CoachNotificationIdEnum)
        fun getWebViewUrl(): String
        fun onResume()
    }
}
