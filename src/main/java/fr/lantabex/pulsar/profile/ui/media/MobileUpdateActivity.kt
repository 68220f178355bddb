/*
 * Lets the user type a mobile number after a fixed +33 prefix and submit it through the injected
 * presenter. Each text change feeds validation: the watcher trims input longer than ten
 * characters, disables the validate button and asks the presenter to check the text. The presenter
 * answers through showValidation, which enables the button and sets or clears the field error.
 * Submitting hides the keyboard and the button and passes the field text to onMediaValidated. The
 * presenter then reports through toasts: showOngoing while the request runs, showUpdateSucceeded,
 * which closes the screen, or showError, which brings the button back.
 */
package fr.lantabex.pulsar.profile.ui.media

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.ui.model.MediaValidation
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdk.utils.extension.android.initInput
import fr.lantabex.pulsar.sdk.utils.extension.android.setOnDoneListener
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import kotlinx.android.synthetic.main.mobile_update_activity.*
import org.koin.android.ext.android.inject

internal class MobileUpdateActivity :
    MvpActivity<MediaUpdateContract.View, MediaUpdateContract.Presenter>(),
    MediaUpdateContract.View {

    /**
     * Resolved lazily by Koin on first use.
     */
    override val presenter: MediaUpdateContract.Presenter by inject()
    override val layoutId: Int = R.layout.mobile_update_activity
    override val menuId: Int = R.menu.menu_generic_close
    override fun initUi(savedInstanceState: Bundle?) {
        setupToolbar(false)

        mobileField.initInput()
        mobileField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                // Input of 8 characters or fewer disables the button; 9 or 10 characters go to the
                // presenter for validation.
                if (text.length > 8) {
                    when {
                        // For example, pasting 11 characters drops the last one. setText fires
                        // afterTextChanged again with 10 characters, and that text then goes to
                        // validation. Longer input loses one character per pass until it reaches
                        // 10.
                        text.length > 10 -> applyMobileText(text.dropLast(1))
                        else -> {
                            // The button stays disabled until showValidation reports the new text
                            // as valid, so an earlier valid result does not carry over to changed
                            // input.
                            validate.isEnabled = false
                            presenter.performMediaValidation(text)
                        }
                    }
                } else {
                    validate.isEnabled = false
                }
            }
        })

        // The keyboard's done action submits only when the last validation left the button
        // enabled.
        mobileField.setOnDoneListener {
            if (validate.isEnabled) {
                submitMobile()
            }
        }
        // The prefix is only displayed; mobileText reads the field alone, so it is never sent to
        // the presenter.
        mobileCode.text = "+33"
        validate.setOnClickListener {
            submitMobile()
        }

        analyticsManager.track(TagType.PULSAR_PROFILE_PAGE_LOAD_MODIFICATION_MOBILE_SECURISE_SAISIE)
    }

    override fun setCountryPickerClickable(clickable: Boolean) {
        // Not available for this view
    }

    override fun setValidationEnabled(isNotPropagation: Boolean) {
        // Not available for this view
    }

    override fun onResume() {
        super.onResume()
        mobileField.requestFocus()
    }

    private fun submitMobile() {
        hideKeyboard()
        // Hiding the button blocks a second submission while the request runs. showError makes it
        // visible again, and success finishes the activity.
        validate.visibility = View.GONE
        presenter.onMediaValidated(mobileText)
        analyticsManager.track(TagType.PULSAR_PROFILE_CLICK_EVENT_MODIFICATION_MOBILE_SECURISE_VALIDATION)
    }

    /**
     * Sends the current text without hiding the keyboard or the button and without tracking a
     * click.
     */
    fun requestUpdate() {
        presenter.onMediaValidated(mobileText)
    }

    private fun applyMobileText(mobileText: String) {
        mobileField.setText(mobileText)
        // Moves the cursor to the end after the text is replaced, so typing continues after the
        // last character.
        mobileField.setSelection(mobileText.length)
    }

    override fun dismissLoading() {}

    override fun showValidation(mediaValidation: MediaValidation) {
        validate.isEnabled = mediaValidation.isValid
        // A null error clears the message shown under the field; otherwise the resource id is
        // resolved to text.
        mobileInput.error = mediaValidation.error?.let { getString(it) }
    }

    private val mobileText: String
        get() = mobileField.text.toString()


    override fun showUpdateSucceeded() {
        // finish runs inside the toast callback, so the screen stays open until the toast calls
        // back.
        toaster.showSuccess(getString(R.string.mobile_popup_success)) {
            analyticsManager.track(
                TagType.PULSAR_PROFILE_PAGE_LOAD_MODIFICATION_MOBILE_SECURISE_CONFIRMATION_FIN
            )
            finish()
        }
    }

    override fun showError(message: StringFactory) {
        // The StringFactory message is resolved against this activity before the toast shows it.
        toaster.showError(message.interpret(this)) {
            analyticsManager.track(
                TagType.PULSAR_PROFILE_PAGE_LOAD_MODIFICATION_MOBILE_SECURISE_ERREUR
            )
            validate.visibility = View.VISIBLE
        }
    }

    override fun showOngoing() {
        toaster.showLoading(getString(R.string.mobile_popup_ongoing))
    }

    companion object
}
