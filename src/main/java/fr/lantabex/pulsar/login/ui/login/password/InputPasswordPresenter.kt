/*
 * Keeps the typed code and reads a (minimum, maximum) length pair from the use case, again on each
 * start. A fixed-length code submits itself on its last digit, so with (6, 6) the sixth digit
 * sends it. A variable length enables the submit button from the minimum on, so with (4, 8) it is
 * enabled from the fourth digit. Submitting empties the entry before the code goes to the use
 * case.
 */
package fr.lantabex.pulsar.login.ui.login.password

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * The current code typed at sign-in: once it has all its digits it goes to the sign-in.
 */
class InputPasswordPresenter(
    scheduler: SchedulerProvider,
    private val loginUseCase: LoginUseCase
) : AbstractPresenter<LoginPasswordContract.View>(scheduler), LoginPasswordContract.Presenter {

    private var lengthRange = loginUseCase.getPasswordLengthRange()
    private var entry = ""

    override val maxLength get() = lengthRange.second
    override val hasVariableLength get() = lengthRange.first != lengthRange.second
    override val currentEntry get() = entry
    override fun isCredentialsStored() = loginUseCase.isCredentialsStored()

    override fun start() {
        lengthRange = loginUseCase.getPasswordLengthRange()
        view.setTitle(R.string.login_enter_your_password_label)
    }

    override fun onDigitAdded(digit: String) {
        entry += digit
        if (hasVariableLength) {
            view.setSubmitButtonEnabled(entry.length >= lengthRange.first)
        } else if (entry.length == maxLength) {
            onPasswordValidated(entry)
        }
    }

    override fun onPasswordEntered(password: String, isComplete: Boolean) {
        entry = password
        if (isComplete) onPasswordValidated(password)
    }

    override fun onPasswordValidated(password: String) {
        // The entry is emptied first so that onPasswordConfirmed shows no dots while the code is
        // checked.
        entry = ""
        view.onPasswordConfirmed()
        loginUseCase.submitPassword(password)
    }

    override fun onPasswordRemoved() {
        // Removing from an empty entry leaves it empty.
        entry = entry.dropLast(1)
        if (hasVariableLength) view.setSubmitButtonEnabled(entry.length >= lengthRange.first)
    }

    override fun onPasswordCleared() {
        entry = ""
        if (hasVariableLength) view.setSubmitButtonEnabled(entry.length >= lengthRange.first)
    }

    override fun onBackPressed() = false

    override fun onViewStarted() = Unit

    override fun onViewStopped() = Unit
}
