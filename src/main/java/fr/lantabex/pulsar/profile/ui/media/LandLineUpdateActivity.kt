/*
 * Runs a screen where the user types a land-line number under a country prefix, checks it through
 * the presenter while typing, and submits it. initUi wires the country picker, the text watcher,
 * the keyboard action and the validate button, and all of these call into the presenter. The
 * presenter answers through showValidation, setValidationEnabled and the toaster methods.
 * Submitting hides the button. The button only comes back when the error toast's callback runs,
 * and a success toast's callback closes the screen.
 */
package fr.lantabex.pulsar.profile.ui.media

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.ui.controller.getCurrentPhone
import fr.lantabex.pulsar.profile.ui.model.MediaValidation
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdk.utils.extension.android.setOnKeyboardOpenListener
import fr.lantabex.pulsar.sdk.utils.extension.android.setOnTouchOutsideListener
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.create
import fr.lantabex.pulsar.ui.widget.country.CountryCodePicker

import kotlinx.android.synthetic.main.land_line_update_activity.*

import org.koin.android.ext.android.inject

@Suppress("TooManyFunctions", "JavaCheckstyleFileLength")
internal class LandLineUpdateActivity :
    MvpActivity<MediaUpdateContract.View, MediaUpdateContract.Presenter>(),
    MediaUpdateContract.View {

    override val presenter: MediaUpdateContract.Presenter by inject()
    override val layoutId = R.layout.land_line_update_activity
    override val menuId: Int = R.menu.menu_generic_close

    /**
     * Read from the field on every access, so onRetry and sendPhoneUpdate both submit whatever
     * text is present at that moment.
     */
    private val phoneNumber: String
        get() = phoneField.text.toString()

    override fun initUi(savedInstanceState: Bundle?) {
        lockScreenRotation(false)
        val currentPhone = intent.getCurrentPhone()
        // Only a non-empty current number switches the screen to update mode, showing that number
        // and the update title; otherwise the layout's own texts stay.
        if (currentPhone.isNullOrEmpty().not()) {
            currentLandLine.visibility = View.VISIBLE
            currentLandLine.text = getString(R.string.land_line_current, currentPhone)
            titleLandLine.text = getString(R.string.land_line_title_update)
        }
        phoneCode.setOnChangedCountry(object : CountryCodePicker.ChangedCountryListener {
            override fun onChangedCountry() {
                // Clearing the field fires afterTextChanged under the new prefix. drop(1) removes
                // the code's first character, so a code "+33" would reach the presenter as "33".
                phoneField.text?.clear()
                presenter.onPhoneCodeSelected(phoneCode.selectedCountryPhoneCode.drop(1))
            }
        })
        phoneField.setOnTouchOutsideListener()
        phoneField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val phone = s.toString()
                // A prefix the presenter rejects enables the button and hides the error with no
                // validation at all. Only an accepted prefix disables the button and asks for
                // validation with the untrimmed code, and the answer comes back through
                // showValidation.
                if (!presenter.isPhonePrefixValid(phoneCode.selectedCountryPhoneCode.drop(1))) {
                    validate.isEnabled = true
                    phoneInput.isErrorEnabled = false
                } else {
                    validate.isEnabled = false
                    presenter.performMediaValidation(phone, phoneCode.selectedCountryPhoneCode)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }
        })
        // The keyboard action submits only while the button is enabled, so it follows the same
        // gate as a tap.
        phoneField.setOnKeyboardOpenListener { if (validate.isEnabled) sendPhoneUpdate() }
        validate.setOnClickListener {
            sendPhoneUpdate()
        }
        analyticsManager.sendTag(TagType.PULSAR_PROFILE_PAGE_LOAD_MODIFICATION_FIXE_SAISIE)
    }

    override fun onResume() {
        super.onResume()
        phoneField.requestFocus()
    }

    override fun showValidation(mediaValidation: MediaValidation) {
        validate.isEnabled = mediaValidation.isValid
        // The error is a string resource id; a null error clears the field's error text.
        phoneInput.error = mediaValidation.error?.run { getString(this) }
    }

    override fun setCountryPickerClickable(clickable: Boolean) {
        phoneCode.setPickerEnabled(clickable)
    }

    /**
     * Resubmits the current text without hiding the button or sending the analytics tag, unlike
     * sendPhoneUpdate.
     */
    fun onRetry() {
        presenter.onMediaValidated(phoneNumber, phoneCode.selectedCountryPhoneCode)
    }

    // Hides the keyboard and the button while the number is submitted
    private fun sendPhoneUpdate() {
        hideKeyboard()
        // Stays gone until showError's toast callback makes it visible again.
        validate.visibility = View.GONE
        presenter.onMediaValidated(phoneNumber, phoneCode.selectedCountryPhoneCode)
        analyticsManager.sendTag(TagType.PULSAR_PROFILE_CLICK_EVENT_MODIFICATION_FIXE_VALIDATION)
    }

    override fun setValidationEnabled(enabled: Boolean) {
        validate.isEnabled = enabled
        // Disabling the button turns error display on, and enabling it turns error display off.
        phoneInput.isErrorEnabled = enabled.not()
    }

    override fun showOngoing() {
        toaster.showLoading(getString(R.string.land_line_popup_ongoing))
    }

    override fun showUpdateSucceeded() {
        // The confirmation tag and finish() run only from the toast's callback, not when the toast
        // first appears.
        toaster.showSuccess(getString(R.string.land_line_popup_success)) {
            analyticsManager.sendTag(TagType.PULSAR_PROFILE_PAGE_LOAD_MODIFICATION_FIXE_CONFIRMATION)
            finish()
        }
    }

    override fun dismissLoading() {
        // no-op
    }

    override fun showError(message: StringFactory) {
        toaster.showError(message.create(this)) {
            validate.visibility = View.VISIBLE
        }
    }
}
