/*
 * Declares the view/presenter contract for the home screen. The presenter handles user selection,
 * starting authentication, deleting users, refreshing, logout and dark mode, and answers queries
 * about remembered users and biometry. The view renders users, menu rows, backgrounds, loading,
 * messages, errors with a retry action, and dialogs. Each side is typed to the other through
 * BaseView and BasePresenter, so they talk only through these methods.
 */
package fr.lantabex.pulsar.login.ui.home.main

import android.graphics.Bitmap
import fr.lantabex.pulsar.login.ui.home.main.carousel.UserMenuEntry
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface HomeContract {

    interface View : BaseView<Presenter> {
        fun showUsers(users: List<*>, selectedIndex: Int)
        fun showMenuRows(rows: List<*>)
        fun hideMenu()
        /**
         * fade defaults to true, so callers that omit it pass true; setDefaultBackground takes the
         * same default.
         */
        fun setBackground(bitmap: Bitmap, fade: Boolean = true)

        fun showEmptyState()

        fun navigateToAuthentication(userId: String?, secondaryIdentifier: String?)

        fun hideLoading()

        fun showLoading()
        fun showMessage(message: StringFactory)

        fun showUserList(users: List<*>)

        fun showAddUserEntry(user: UserMenuEntry.Add?)

        fun setProtectedPerson(isProtectedPerson: Boolean)
        fun showSplash()

        fun setBackgroundBitmap(bitmap: Bitmap)
        /**
         * retryAction is handed to the view so it can rerun the failed step without going back
         * through the presenter.
         */
        fun showError(
            error: Throwable,
            retryAction: () -> Unit
        )

        fun showDialog(
            title: StringFactory,
            message: StringFactory,
            secondaryActionTitle: StringFactory,
            isMandatory: Boolean
        )

        fun setDefaultBackground(fade: Boolean = true)
    }

    interface Presenter : BasePresenter<View> {

        /**
         * Both identifiers default to null, so authentication can be started without naming a
         * user.
         */
        fun startAuthentication(userId: String? = null, secondaryIdentifier: String? = null)

        fun updateUserList(fade: Boolean = true)
        fun onScreenResumed()
        fun onLogoutRequested()

        fun deleteUser(deleteUser: UserParameters)

        fun setDarkMode(darkMode: Boolean)
        fun hasRememberedUsers(): Boolean

        fun isBiometryEnabled(): Boolean

        fun reset()
        fun refreshUsers()

        fun selectUser(position: Int)
    }
}
