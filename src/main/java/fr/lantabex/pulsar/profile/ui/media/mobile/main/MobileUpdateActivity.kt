/*
 * Lets the user enter or replace a mobile number with a country code picker. Each edit goes
 * through a `TextWatcher` to presenter checks that enable or disable the validate button. Validate
 * or the keyboard's done action submits the country and text to the presenter. The presenter
 * answers through the view callbacks: rewriting the field, validating, or routing an
 * authentication result. Those end in success, an error toaster, or replacing this screen with an
 * eligibility or technical screen. Analytics event names differ by whether the launching intent
 * carried an existing number.
 */
package fr.lantabex.pulsar.profile.ui.media.mobile.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.ui.media.mobile.dqe.modop.eligibility.DqeEligibilityOperatoryModeActivity
import fr.lantabex.pulsar.profile.ui.media.mobile.dqe.modop.technical.DqeTechnicalOperatoryModeActivity
import fr.lantabex.pulsar.profile.ui.model.MediaValidation
import fr.lantabex.pulsar.sdk.ui.BaseActivity
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.create
import fr.lantabex.pulsar.ui.widget.country.CountryCodePicker
import org.koin.android.ext.android.getKoin
import unnamed.ActivityMobileUpdateBinding
import unnamed.MobileUpdatePresenter
import unnamed.MobileUpdateView
import unnamed.ScreenIds
import unnamed.UiMessage
import unnamed.attach
import unnamed.getMobilePhone
import unnamed.hideKeyboard
import unnamed.makeToast
import unnamed.onDone

class MobileUpdateActivity : BaseActivity<MobileUpdateView, MobileUpdatePresenter>(),
    MobileUpdateView {

    companion object
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMobileUpdateBinding.inflate(layoutInflater)
    }
    override val screenId: String
        get() = ScreenIds.PROFILE_MEDIA

    override val presenter: MobileUpdatePresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(false)

        // A null or empty number from the intent means first entry; otherwise the screen shows the
        // current number and relabels the field as the new one.
        val currentMobilePhone = intent.getMobilePhone()

        binding.title.text = presenter.getTitle().create(this)
        binding.validate.text = presenter.getValidateLabel().create(this)

        if (!currentMobilePhone.isNullOrEmpty()) {
            analytics().track("profil_application_Pageload_modificationnumeromobile-maj")
            binding.currentMobilePhone.visibility = View.VISIBLE
            binding.currentMobilePhone.text = getString(R.string.current_mobile_phone, currentMobilePhone)
            binding.currentMobileLabel.text = getString(R.string.new_mobile_phone_label)
        } else {
            analytics().track("profil_application_Pageload_modificationnumeromobile–saisie")
        }

        val editText = binding.phoneEditText

        editText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(mobilePhone: Editable?) {
                    val phone = mobilePhone.toString()
                    // Text that the presenter judges to carry the selected country's prefix goes
                    // to the presenter, and the button is not touched here. Otherwise the button
                    // is enabled only for an unblocked country and a 5 to 12 character entry, e.g.
                    // "0612345" (7) enables it and "0612" (4) does not.
                    if (presenter.hasCountryPrefix(phone, binding.countryCodePicker.selectedPhoneCountry)) {
                        presenter.onPhoneWithPrefix(phone)
                    } else {
                        binding.validate.isEnabled = !presenter.isCountryBlocked(
                            binding.countryCodePicker.selectedPhoneCountry
                        ) &&
                            phone.isLengthValid()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            }
        )

        editText.onDone {
            // The keyboard action submits only when the button is enabled, so it cannot skip the
            // checks the button passes.
            if (binding.validate.isEnabled) {
                presenter.submitMobilePhone(
                    binding.countryCodePicker.selectedPhoneCountry,
                    binding.phoneEditText.text.toString()
                )
            }
        }

        binding.mobileInput.attach()
        // Add clear function on country code change
        binding.countryCodePicker.setOnChangedCountry(
            object : CountryCodePicker.ChangedCountryListener {
                // Clearing the field and disabling validate stops digits checked against the
                // previous country from being submitted under the new one.
                override fun onChangedCountry() {
                    binding.phoneEditText.text?.clear()
                    binding.validate.isEnabled = false
                }
            }
        )
        binding.mobileInput.attach()

        binding.validate.setOnClickListener { onValidateClick(it) }
    }

    override fun setMobilePhone(mobilePhone: String) {
        val countryCode = binding.countryCodePicker.selectedPhoneCountry

        // With a selected code of "+33": "+33612345678" becomes "612345678". "+44612345678" shows
        // a toast and empties the field. "0612345678" loses its first character and becomes
        // "612345678". An empty input stays empty.
        val newValue = when {
            mobilePhone.startsWith(countryCode) ->
                mobilePhone.replace(countryCode, "")
            mobilePhone.startsWith("+") -> {
                showInvalidPrefixMessage()
                ""
            }
            else -> mobilePhone.drop(1)
        }

        setPhoneText(newValue)
    }

    override fun showErrorWithAction() {
        binding.toaster.showErrorWithAction(R.string.mobile_update_error) { finish() }
    }

    private fun onValidateClick(unused: View) =
        presenter.submitMobilePhone(
            binding.countryCodePicker.selectedPhoneCountry,
            getEnteredPhone()
        )

    private fun setPhoneText(text: String) {
        binding.phoneEditText.setText(text)
        // Moves the cursor to the end so further typing appends.
        binding.phoneEditText.setSelection(text.length)
    }

    /**
     * Both bounds are inclusive.
     */
    private fun String.isLengthValid() = this.length in 5..12

    private fun getEnteredPhone() = binding.phoneEditText.text.toString()

    private fun showInvalidPrefixMessage() {
        makeToast(R.string.invalid_country_prefix).show()
    }

    override fun submitPhone() {
        // Disabled while the presenter validates so a second submit cannot start; `showValidation`
        // sets it again from the result.
        binding.validate.isEnabled = false
        presenter.validatePhone(getEnteredPhone())
    }

    /**
     * Uses whatever text is in the field when authentication returns.
     */
    override fun onAuthenticated() = presenter.onAuthenticationSucceeded(getEnteredPhone())

    override fun showValidation(mediaValidation: MediaValidation) {
        binding.validate.isEnabled = mediaValidation.isValid
        // The error is a string resource id; a null id clears the field's error.
        binding.mobileInput.error = mediaValidation.error?.let { getString(it) }
    }

    override fun showLoading() {
        binding.toaster.showLoading(R.string.mobile_update_loading)
    }

    override fun showEligibilityError() {
        // This screen is replaced rather than stacked under the eligibility screen.
        val intent = Intent(this, DqeEligibilityOperatoryModeActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun showSuccess() {
        binding.toaster.showSuccess {
            // The keyboard is hidden before the activity finishes with `RESULT_OK`.
            hideKeyboard(this)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onQuitClicked(): Boolean {
        val currentMobilePhone = intent.getMobilePhone()

        // Uses the same test as `setupView`, so the quit event matches the page-load event.
        if (currentMobilePhone?.isNotEmpty() == true) {
            analytics().track("profil_application_Clickevent_modificationnumeromobile-maj_quitter")
        } else {
            analytics().track("profil_application_Clickevent_modificationnumeromobile–saisie_quitter")
        }

        return super.onQuitClicked()
    }

    override fun setCountryPickerEnabled(isEnabled: Boolean) = binding.countryCodePicker.setPickerEnabled(isEnabled)

    @Suppress("ComplexMethod")
    override fun onAuthenticationResult(resultCode: Int, data: Intent?) {
        // `RESULT_OK` continues with the entered number. `RESULT_CANCELED` resets and returns
        // `RESULT_CANCELED`. 3 resets and finishes without setting a result. Any other code is
        // read as a login error from the extras.
        when (resultCode) {
            Activity.RESULT_OK -> onAuthenticated()
            Activity.RESULT_CANCELED -> finishWithCancel()
            3 -> cancelFlow()
            else -> handleLoginError(data)
        }
    }

    private fun finishWithCancel() {
        presenter.resetAuthentication()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun handleLoginError(data: Intent?) {
        presenter.resetAuthentication()

        // Each extra falls back to the generic message when it or the intent is missing.
        val errorMessage: String =
            data?.getStringExtra("AUTHENTICATION_LOGIN_ERROR_MESSAGE")
                ?: getString(R.string.generic_default_message)

        val errorLabel: String =
            data?.getStringExtra("AUTHENTICATION_LOGIN_ERROR_MESSAGE_LABEL")
                ?: getString(R.string.generic_default_message)

        // This message re-submits the entered number with an empty country string instead of
        // opening the technical screen.
        if (errorMessage == "STATUS_FUNC_ERROR") {
            presenter.submitMobilePhone("", getEnteredPhone())
        } else {
            showTechnicalError(errorLabel)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning activity hides the toaster, so a loading state shown before launch is not
        // left on screen.
        binding.toaster.hide()
    }

    override fun showTechnicalError(errorLabel: String) {
        // The error label is tracked, then this screen is replaced by the technical screen.
        analytics().track("profil_application_Pageload_modificationnumeromobile–erreurtechnique", "typeErreur" to errorLabel)
        startActivity(Intent(this, DqeTechnicalOperatoryModeActivity::class.java))
        finish()
    }

    override fun showError(message: UiMessage) {
        binding.toaster.showError(message.create(this)) {
            // Dismissal only restores the button's visibility; its enabled state is left as it
            // was.
            binding.validate.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Focus returns to the field on every resume, including after returning from another
        // activity.
        binding.phoneEditText.requestFocus()
    }

    /**
     * Unlike `finishWithCancel`, this sets no result code.
     */
    private fun cancelFlow() {
        presenter.resetAuthentication()
        finish()
    }
}
