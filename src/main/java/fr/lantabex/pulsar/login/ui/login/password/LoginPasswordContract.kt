package fr.lantabex.pulsar.login.ui.login.password

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The confidential code keypad: the presenter keeps the digits typed, the view shows the keypad and
 * how many digits are in.
 */
interface LoginPasswordContract {

    interface View : BaseView<Presenter> {
        fun setTitle(@StringRes title: Int)
        fun showPasswordSubtitle(subtitle: StringFactory?)
        fun clearDigits()
        fun setClickableEnable(enabled: Boolean)
        fun setSubmitButtonEnabled(enabled: Boolean)
        fun onPasswordConfirmed()
    }

    interface Presenter : BasePresenter<View> {
        val maxLength: Int
        val hasVariableLength: Boolean
        val currentEntry: String
        fun isCredentialsStored(): Boolean

        /** True when the presenter used the back press itself. */
        fun onBackPressed(): Boolean
        fun onDigitAdded(digit: String)
        fun onPasswordEntered(password: String, isComplete: Boolean)
        fun onPasswordRemoved()
        fun onPasswordCleared()
        fun onPasswordValidated(password: String)
        fun onViewStarted()
        fun onViewStopped()
    }
}
