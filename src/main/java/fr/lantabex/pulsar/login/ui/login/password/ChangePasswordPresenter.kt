/*
 * Drives a two-step new-password flow. The user types a password, then types it again to confirm.
 * The flag isEntryFirst tells each input callback which of the two buffers to edit. Once the
 * confirmation matches, the password is handed to LoginUseCase. start() must run before any input
 * arrives, because it loads the allowed length range that decides when the first step ends.
 */
package fr.lantabex.pulsar.login.ui.login.password

import androidx.annotation.StringRes
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.sdk.authentication.datasource.Dsp2AuthManager
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class ChangePasswordPresenter(
    scheduler: SchedulerProvider,
    private val loginUseCase: LoginUseCase,
    private val tagManager: TagManager
) : AbstractPresenter<LoginPasswordContract.View>(scheduler), LoginPasswordContract.Presenter {

    /**
     * Holds the range as (min, max) through first and second. It keeps the default until start()
     * replaces it with the use case's range.
     */
    private var lengthRange = Dsp2AuthManager.defaultPasswordLengthRange()
    private var passwordFirstEntry = ""
    private var passwordSecondEntry = ""
    private var isEntryFirst = true

    private val minLength: Int get() = lengthRange.first
    override val maxLength get() = lengthRange.second
    override val hasVariableLength get() = minLength != maxLength
    override fun isCredentialsStored() = loginUseCase.isCredentialsStored()
    /**
     * Returns the buffer for the current step, so the view sees the confirmation text once the
     * step switches.
     */
    override val currentEntry get() = if (isEntryFirst) passwordFirstEntry else passwordSecondEntry

    override fun start() {
        lengthRange = loginUseCase.getPasswordLengthRange()
        view.setTitle(R.string.login_enter_your_new_password_label)

        // When the use case has an error, it becomes the subtitle and selects the error page-load
        // tag. A null error selects the plain tag.
        val subtitle = loginUseCase.getPasswordError()
        view.showPasswordSubtitle(subtitle)
        if (subtitle == null) tagManager.track("authentification_application_Pageload_saisienouveaumotdepasse")
        else tagManager.track("authentification_application_Pageload_saisienouveaumotdepasseerreur")
    }

    /**
     * Clears both buffers and goes back to the first step. The subtitle is only replaced when an
     * error is given, so a plain back press keeps the current one.
     */
    private fun resetWithError(@StringRes errorResId: Int? = null) {
        passwordFirstEntry = ""
        passwordSecondEntry = ""
        isEntryFirst = true
        view.setTitle(R.string.login_enter_your_new_password_label)
        view.clearDigits()
        view.setClickableEnable(false)
        if (errorResId != null) {
            view.showPasswordSubtitle(errorResId.toStringFactory())
        }
    }

    private fun showConfirmStep() {
        isEntryFirst = false
        view.setTitle(R.string.login_confirm_your_password_label)
        view.clearDigits()
        view.setClickableEnable(true)
        tagManager.track("authentification_application_Pageload_confirmationnouveaumotdepasse")
    }

    /**
     * With a variable length, for example a range of (6, 8), the submit button turns on from the
     * sixth digit onward. With a fixed length, for example (6, 6), the sixth digit moves straight
     * to the confirm step.
     */
    private fun validateEntry() {
        if (hasVariableLength) {
            view.setSubmitButtonEnabled(passwordFirstEntry.length >= minLength)
        } else if (passwordFirstEntry.length == maxLength) {
            showConfirmStep()
        }
    }

    private fun verifyConfirmation() {
        // Does nothing until the confirmation is as long as the first entry. Only then does it
        // compare the two entries.
        if (passwordSecondEntry.length != passwordFirstEntry.length) return

        if (passwordFirstEntry == passwordSecondEntry) {
            // The new password is stored before the change is confirmed, and the view is told only
            // after both calls.
            loginUseCase.updatePassword(passwordFirstEntry)
            loginUseCase.confirmPasswordChange()
            view.onPasswordConfirmed()
        } else {
            // For example, "123456" followed by "123450" clears both entries and shows the
            // mismatch message.
            resetWithError(R.string.login_enroll_password_input_mismatch)
        }
    }

    /**
     * Returns true when the press is handled here by leaving the confirm step. Returns false on
     * the first step, so the caller handles the press.
     */
    override fun onBackPressed(): Boolean {
        return if (!isEntryFirst) {
            resetWithError()
            tagManager.track("authentification_application_Clickevent_confirmationnouveaumotdepasse_retour")
            true
        } else {
            tagManager.track("authentification_application_Clickevent_confirmationnouveaumotdepasse_quitter")
            false
        }
    }

    override fun onDigitAdded(digit: String) {
        if (isEntryFirst) {
            passwordFirstEntry += digit
            validateEntry()
        } else {
            passwordSecondEntry += digit
            verifyConfirmation()
        }
    }

    override fun onPasswordEntered(password: String, isComplete: Boolean) {
        if (isEntryFirst) {
            passwordFirstEntry = password
            // A whole password moves to the confirm step without checking its length.
            showConfirmStep()
        } else {
            passwordSecondEntry = password
            verifyConfirmation()
        }
    }

    override fun onPasswordRemoved() {
        if (isEntryFirst) {
            // dropLast on an empty buffer leaves it empty. Validating again can turn the submit
            // button back off.
            passwordFirstEntry = passwordFirstEntry.dropLast(1)
            validateEntry()
        } else {
            passwordSecondEntry = passwordSecondEntry.dropLast(1)
        }
    }

    override fun onPasswordCleared() {
        // Only the current step's buffer is emptied.
        if (isEntryFirst) {
            passwordFirstEntry = ""
        } else {
            passwordSecondEntry = ""
        }
    }

    override fun onPasswordValidated(password: String) {
    }

    override fun onViewStarted() {
    }

    override fun onViewStopped() {
    }
}
