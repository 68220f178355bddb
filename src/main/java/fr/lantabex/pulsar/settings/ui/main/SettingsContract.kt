package fr.lantabex.pulsar.settings.ui.main

import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.settings.R
import fr.lantabex.pulsar.transfer.ui.wero.enrolment.information.EnrollmentStatus

/**
 * Pairs the settings view with its presenter. Each side is typed to the other through BaseView and
 * BasePresenter.
 */
interface SettingsContract {
    /**
     * Dialogs take success and cancel callbacks, so the view hands the user's choice back without
     * keeping its own state.
     */
    interface View : BaseView<Presenter> {
        /**
         * Shows an [entries] list on the settings screen
         */
        fun showEntries(entries: List<SettingsItem>)

        /**
         * Shows that all data have been loaded
         */
        fun showContent()

        /**
         * Shows that an error occurs
         */
        fun showError()

        /**
         * message is a string resource id, the same kind as the default of showActionLoad.
         */
        fun showErrorMessage(message: Int)

        /**
         * Show a loader on screen
         */
        fun showLoader()

        /**
         * Shows a load
         */
        fun showActionLoad(message: Int = R.string.m)

        /**
         * Hides the loader
         */
        fun hideLoader()

        fun showEmptyState()

        /**
         * Shows disable confirmation dialog
         */
        fun showDisableDialog(onOk: () -> Unit, onCancel: () -> Unit)

        /**
         * Shows a confirmation dialog for activation
         */
        fun showConfirmDialog(onOk: () -> Unit, onCancel: () -> Unit)

        fun showEnrollmentStatus(enrollmentStatus: EnrollmentStatus)

        fun showDefaultScreen()

        fun showOnboarding(userId: String, path: String)

        fun openEnrolment()

        fun showErrorScreen(messageOptions: MessageOptions? = null, actionOptions: ActionOptions? = null)
    }

    interface Presenter : BasePresenter<View> {
        fun refresh()
        fun onRetry()

        /**
         * Enabled the functional notifications
         */
        fun setNotificationsEnabled(enabled: Boolean)

        /**
         * Enabled the private mode
         */
        fun setSecureModeEnabled(enabled: Boolean)

        /**
         * Enabled the analytics
         */
        fun setAnalyticsEnabled(enabled: Boolean)

        fun onResume()

        /**
         * Enabled the Wero
         */
        fun setWeroEnabled(enabled: Boolean)

        /**
         * Set activation status of the wero service
         */
        fun setActivated(activated: Boolean)

        fun onEnrolClick()
    }
}
