/*
 * Declares the view and presenter pair for the login settings screen: the presenter receives load,
 * toggle and click events, and the view renders a menu of setting entries, a loading or logout
 * state, biometry enrolment, or one of several SecurPass outcomes.
 */
package fr.lantabex.pulsar.login.ui.settings

import fr.lantabex.pulsar.login.ui.settings.adapters.SettingMenuEntry
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface SettingsContract {

    interface View : BaseView<Presenter> {
        fun showLoading()
        fun showLogoutProgress()
        fun showBiometryEnrolment(identifier: String)
        fun showMenu(settings: List<SettingMenuEntry>)
        fun showSecurPassSettings()
        fun showSecurPassUnavailable()
        fun showSecurPassError()
        fun showSecurPassActivationRequired()
    }

    interface Presenter : BasePresenter<View> {
        fun onViewLoaded()
        fun onIdentifierToggled(enabled: Boolean)
        fun onBiometryToggled(enabled: Boolean)
        fun onDoubleFactorToggled(enabled: Boolean)
        fun onSecurPassClicked()
    }
}
