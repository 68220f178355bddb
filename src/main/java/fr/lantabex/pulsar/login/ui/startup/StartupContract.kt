/*
 * MVP contract for the startup screen: the presenter decides which view method runs (buttons,
 * profiles, welcome message or authentication), and the view reports selections and cancellations
 * back.
 */
package fr.lantabex.pulsar.login.ui.startup

import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface StartupContract {

    interface View : BaseView<Presenter> {
        fun showStartupButtons()
        fun showLoginSuccess(userName: String)
        fun navigateToAuthent(initialUserId: String?)
        fun displayProfiles(users: List<UserParameters>)
    }

    interface Presenter : BasePresenter<View> {
        fun init(autoLogin: Boolean)
        override fun start()
        /**
         * A null id means login without a preselected profile.
         */
        fun selectUser(userId: String?)
        fun onLoginCancelled()
        fun getPageColor(position: Int): Int
        fun showLoginScreen()
        fun getBackgroundDrawable(position: Int): Int
        fun showUserFirstName()
        fun showSuggestedUser(suggestedUser: String?)
    }
}
