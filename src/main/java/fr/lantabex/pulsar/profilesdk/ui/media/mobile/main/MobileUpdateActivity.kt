/*
 * Runs the screen where a user enters a new mobile number, split between a country-code picker and
 * a local-number field, and hands every input to the injected presenter. Each edit goes to
 * onMobileChanged, and the presenter answers with showValidation, which enables or disables the
 * validate button. Submitting sends the phone code, then the country code, then the number. The
 * presenter then drives navigation through navigateToNext, goToSuccess, navigateBack or
 * showCancelled. The phone carried in the intent supplies the professional flag, the current
 * number and the discriminator.
 */
package fr.lantabex.pulsar.profilesdk.ui.media.mobile.main

import android.app.Activity
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.core.widget.addTextChangedListener
import fr.lantabex.pulsar.comm.extension.android.toastShort
import fr.lantabex.pulsar.profilesdk.R
import fr.lantabex.pulsar.profilesdk.databinding.MobileUpdateActivityBinding
import fr.lantabex.pulsar.cards.domain.model.mobpay.MediaUsage
import fr.lantabex.pulsar.profilesdk.ui.controller.mobilePhoneOf
import fr.lantabex.pulsar.profilesdk.ui.controller.navigation.backToPreviousScreen
import fr.lantabex.pulsar.profilesdk.ui.controller.navigation.completeMobileUpdate
import fr.lantabex.pulsar.profilesdk.ui.controller.navigation.finishMobileUpdate
import fr.lantabex.pulsar.profilesdk.ui.controller.navigation.openCodeActivity
import fr.lantabex.pulsar.profile.ui.model.MediaValidation
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.stepup.StepUpResult
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdk.utils.extension.android.onEditorDone
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toText
import fr.lantabex.pulsar.ui.utils.applyFilter
import fr.lantabex.pulsar.ui.utils.clearMobileErrorState
import fr.lantabex.pulsar.ui.utils.clearTextView
import fr.lantabex.pulsar.ui.utils.linkDockToScroll
import fr.lantabex.pulsar.ui.utils.resetLayoutState
import fr.lantabex.pulsar.ui.widget.country.CountryCodePicker
import org.koin.android.ext.android.inject

class MobileUpdateActivity : MvpActivity<MobileUpdateContract.View, MobileUpdateContract.Presenter>(),
    MobileUpdateContract.View {
    /**
     * Inflated on first access, which is in initUi; the unsynchronized lazy assumes main-thread
     * use only.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        MobileUpdateActivityBinding.inflate(layoutInflater)
    }

    @Suppress("SpreadOperator")
    override fun initUi(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        binding.addListeners()
        // True only when the intent carries a phone whose usage is PROFESSIONAL; a missing phone
        // gives false.
        presenter.setMobilePro(intent.mobilePhoneOf()?.mediaUsage == MediaUsage.PROFESSIONAL)
    }

    /**
     * These getters read the widgets on each call, so they always reflect the current selection
     * and text.
     */
    private val countryCode: String
        get() = binding.countryCodePicker.selectedCountryCode

    private val mobileText
        get() = binding.mobileField.text.toString()

    private val countryPhoneCode
        get() = binding.countryCodePicker.selectedCountryPhoneCode

    /**
     * Both codes reach the presenter before submitMobile, so validation of the number can use
     * them.
     */
    private fun submitForm() {
        hideKeyboard()
        presenter.setCountryPhoneCode(countryPhoneCode)
        presenter.setCountryCode(countryCode)
        presenter.submitMobile(mobileText)
    }

    override val presenter: MobileUpdateContract.Presenter by inject()

    override fun showMobilePhone(mobilePhone: String) {
        // For example, with phone code "+33": "+33612345678" becomes "612345678"; any other "+"
        // number shows a toast and leaves the field empty; "0612345678" loses its first character
        // and becomes "612345678".
        val phone = when {
            mobilePhone.startsWith(countryPhoneCode) -> mobilePhone.replace(countryPhoneCode, "")
            mobilePhone.startsWith("+") -> {
                showPhoneError()
                ""
            }
            else -> mobilePhone.drop(1)
        }
        setMobileText(phone)
    }

    private fun setMobileText(requestedString: String) {
        binding.mobileField.setText(requestedString)
        // Places the cursor after the inserted text.
        binding.mobileField.setSelection(requestedString.length)
    }

    override fun showCancelled() {
        finishMobileUpdate(this)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Each validation resets the field and layout state first, so an earlier error never lingers;
     * a null error resource removes the error.
     */
    override fun showValidation(mediaValidation: MediaValidation) {
        binding.validateButton.isEnabled = mediaValidation.isValid
        binding.mobileField.clearTextView()
        binding.mobileInput.resetLayoutState()
        val formatErrorString = mediaValidation.error?.let {
            getString(it)
        }
        binding.mobileInput.error = formatErrorString
    }

    /**
     * The discriminator is empty when the intent has no phone; finishing keeps Back from returning
     * to this form.
     */
    override fun navigateToNext() {
        openCodeActivity(
            this,
            countryPhoneCode,
            mobileText,
            intent.mobilePhoneOf()?.discriminator ?: ""
        )
        finish()
    }

    override fun clearMobileError() {
        binding.mobileInput.clearMobileErrorState()
    }

    override fun navigateBack() {
        backToPreviousScreen(this)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Acts only when the intent carries a non-empty current number; otherwise the title and hint
     * keep their layout values, and the presenter gets no current number.
     */
    override fun showCurrentMobile(title: StringFactory) {
        intent.mobilePhoneOf()?.number?.takeIf { it.isNotEmpty() }?.let {
            presenter.setCurrentMobile(it)
            binding.currentMobilePhone.visibility = View.VISIBLE
            binding.currentMobilePhone.text = getString(R.string.pl__phone__main__current_pre, it)
            binding.title.text = title.toText(this)
            binding.mobileInput.hint = getString(R.string.pl__phone__main__hint)
        }
    }

    override fun goToSuccess() {
        // The OK result and finish run only in the success widget's callback, after it is shown.
        binding.success.showSuccess {
            completeMobileUpdate(this)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun showMessage() {
        binding.success.showMessage(R.string.pl__phone__confirm__message)
    }

    override fun setCountryChoiceEnabled(countryChoiceEnabled: Boolean, flagEnabled: Boolean) {
        binding.countryCodePicker.configure(countryChoiceEnabled, flagEnabled)
    }

    private fun showPhoneError() {
        toastShort(R.string.pl__auth__mobile__commun__format_error)
    }

    override val menuResId = R.menu.mobile_update_menu

    /**
     * Aborted and Canceled lead to the same presenter call; only Error passes its details on.
     */
    override fun onStepUpResult(stepUpResult: StepUpResult) {
        when (stepUpResult) {
            is StepUpResult.Success -> presenter.onStepUpSuccess()
            is StepUpResult.Aborted, is StepUpResult.Canceled -> presenter.onStepUpAborted()
            is StepUpResult.Error -> presenter.onStepUpError(stepUpResult)
        }
    }

    override fun onRetry() {
        // Stays disabled until the presenter validates again.
        binding.validateButton.isEnabled = false
        presenter.requestCode(mobileText)
    }

    override fun onResume() {
        super.onResume()
        // Focus returns to the number field on every resume.
        binding.mobileField.requestFocus()
    }

    private fun MobileUpdateActivityBinding.addListeners() {
        configureScreen(false)
        dock.linkDockToScroll(scrollView)

        // Every text change reaches the presenter, which drives showValidation.
        mobileField.addTextChangedListener(afterTextChanged = {
            presenter.onMobileChanged(it.toString())
        })

        // The keyboard's done action submits only when the button is enabled, so it cannot skip
        // validation.
        mobileField.onEditorDone {
            if (validateButton.isEnabled) {
                submitForm()
            }
        }

        mobileInput.resetLayoutState()

        // A country change clears the number, caps input at 13 characters, pushes both new codes
        // and disables the button until the next validation.
        countryCodePicker.setOnChangedCountry(object : CountryCodePicker.ChangedCountryListener {
            override fun onChangedCountry() {
                mobileField.text?.clear()
                mobileField.applyFilter(InputFilter.LengthFilter(13))
                presenter.setCountryPhoneCode(countryCodePicker.selectedCountryPhoneCode)
                presenter.setCountryCode(countryCodePicker.selectedCountryCode)
                validateButton.isEnabled = false
            }
        })

        mobileInput.resetLayoutState()

        validateButton.setOnClickListener {
            submitForm()
        }
    }
}
