/*
 * Screen for entering a landline number. The user picks a country and types a number, and every
 * edit goes to the presenter. The presenter answers through callbacks that set validation, submit
 * state, picker state and the maximum length. Submitting hides the keyboard and validate button,
 * then sends the number with the selected country's phone code. The result appears in
 * updateStatus: success finishes the activity, and failure shows the button again. When the intent
 * carries an existing number, the screen switches to update mode and may offer deletion behind a
 * confirmation dialog.
 */
package fr.lantabex.pulsar.profile.ui.media.landline

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.databinding.LandLineUpdateActivityBinding
import fr.lantabex.pulsar.profile.ui.media.landline.delete.DeleteLandLineSuccessActivity
import fr.lantabex.pulsar.profile.ui.model.MediaValidation
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdk.utils.extension.android.setOnDoneListener
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.resolve
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog
import fr.lantabex.pulsar.ui.utils.setupErrorBehavior
import fr.lantabex.pulsar.ui.widget.country.CountryCodePicker
import org.koin.android.ext.android.inject
import kotlin.LazyThreadSafetyMode

class LandLineUpdateActivity :
    MvpActivity<LandLineUpdateContract.View, LandLineUpdateContract.Presenter>(),
    LandLineUpdateContract.View {

    override val presenter by inject<LandLineUpdateContract.Presenter>()
    override val menuId = R.menu.menu_close

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        LandLineUpdateActivityBinding.inflate(layoutInflater)
    }
    /**
     * Both getters read the widgets on every access, so they always return the current selection
     * and text rather than a cached copy.
     */
    private val selectedCountryCode
        get() = binding.phoneCode.selectedCountryCode
    private val phoneNumber
        get() = binding.phoneEdit.text.toString()
    /**
     * A null or empty extra means a new number is being added. Any other value turns on update
     * mode below.
     */
    private val currentLandLine: String? by lazy {
        intent.getStringExtra("EXTRA_LAND_LINE_PHONE_USER")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(false)

        if (currentLandLine.isNullOrEmpty().not()) {
            binding.currentLandLine.visibility = View.VISIBLE
            // The delete button is shown only if the presenter allows it. Its listener is always
            // set, but a GONE button cannot be tapped.
            binding.delete.visibility = if (presenter.canDelete()) View.VISIBLE else View.GONE
            binding.delete.setOnClickListener { presenter.onDeleteClicked() }
            binding.currentLandLine.text = getString(R.string.landline_current, currentLandLine)
            binding.title.text = getString(R.string.landline_update_title)
        }

        binding.phoneCode.setOnChangedCountry(
            object : CountryCodePicker.ChangedCountryListener {
                override fun onChangedCountry() {
                    // The new code is stored before onCountryChanged, so the presenter works with
                    // the new country. Clearing the field then fires afterTextChanged with an
                    // empty string, so the old number is revalidated or dropped.
                    presenter.setCountryCode(selectedCountryCode)
                    presenter.onCountryChanged()
                    binding.phoneEdit.text?.clear()
                }
            }
        )
        binding.phoneEdit.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(input: Editable?) {
                    val phone = input.toString()
                    // The presenter decides the path. While a validation is pending, submit is
                    // disabled first and the text goes to validatePhone. Otherwise the presenter
                    // gets it through onPhoneChanged.
                    if (presenter.isValidationPending()) {
                        binding.validate.isEnabled = false
                        presenter.validatePhone(phone)
                    } else {
                        presenter.onPhoneChanged(phone)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
        )

        // Submits from the keyboard only when the validate button is enabled
        binding.phoneEdit.setOnDoneListener {
            if (binding.validate.isEnabled) {
                submitUpdate()
            }
        }

        binding.phoneInput.setupErrorBehavior()
        binding.validate.setOnClickListener {
            submitUpdate()
        }
    }

    private fun submitUpdate() {
        hideKeyboard()
        // Hiding the button blocks a second submission while the request runs. onUpdateFailed
        // brings it back.
        binding.validate.visibility = View.GONE
        presenter.submitUpdate(phoneNumber, binding.phoneCode.selectedCountryPhoneCode)

        // The event is tracked for every submission, both from the button and from the keyboard
        // done action. A retry through retryUpdate does not track it.
        tagManager.trackEvent("profil_application_Clickevent_modificationnumerofixe-1-saisie_valider")
    }

    override fun showTitleRes(id: Int) {
        binding.updateStatus.showLoading(id)
    }

    override fun setSubmitEnabled(enable: Boolean) {
        // Enabling submit clears the error flag and disabling sets it, so the field shows an error
        // state whenever submit is off.
        binding.validate.isEnabled = enable
        binding.phoneInput.isErrorEnabled = !enable
    }

    override fun setCountryPickerEnabled(enable: Boolean) {
        binding.phoneCode.setPickerEnabled(enable)
    }

    override fun setMaxDigits(maxDigits: Int) {
        // The length limit excludes the phone code's characters. For example, maxDigits 12 with a
        // 3-character code allows 9 typed characters. Any earlier filters are replaced.
        binding.phoneEdit.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(maxDigits - binding.phoneCode.selectedCountryPhoneCode.length)
        )
    }

    override fun applyValidation(mediaValidation: MediaValidation) {
        binding.validate.isEnabled = mediaValidation.isValid
        // A null error clears the message. Otherwise the resource id is resolved to text.
        binding.phoneInput.error = mediaValidation.error?.let { getString(it) }
    }

    override fun onUpdateSucceeded() {
        // finish runs only from the status view's success callback.
        binding.updateStatus.showSuccess { finish() }
    }

    override fun onUpdateFailed(message: StringFactory) {
        // The error callback shows the validate button again so the user can resubmit.
        binding.updateStatus.showError(message.resolve(this)) {
            binding.validate.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Focus returns to the number field on every resume, not only the first.
        binding.phoneEdit.requestFocus()
    }

    override fun retryUpdate() {
        // This resends the current field values and phone code. Unlike submitUpdate, it leaves the
        // keyboard and button alone and tracks nothing.
        presenter.submitUpdate(phoneNumber, binding.phoneCode.selectedCountryPhoneCode)
    }

    override fun showDeleteDialog() {
        // Because cancelable is false, only the dialog buttons close it. On confirm, the country
        // code is stored first. The reference is the current number with every occurrence of the
        // phone code removed, not just a leading one: with code "+99", "+991234" becomes "1234".
        createSimpleModalDialog(
            this,
            R.string.landline_delete_title,
            buttons = DialogButtons.Antagonist(
                negativeLabel = getString(R.string.landline_delete_cancel),
                positiveLabel = getString(R.string.landline_delete_confirm),
                positiveAction = {
                    presenter.setCountryCode(selectedCountryCode)
                    presenter.deleteLandLine(
                        reference = currentLandLine.orEmpty().replace(
                            oldValue = binding.phoneCode.selectedCountryPhoneCode,
                            newValue = ""
                        ),
                        phoneCode = binding.phoneCode.selectedCountryPhoneCode
                    )
                    it.dismiss()
                }
            ),
            cancelable = false
        ).show()
    }

    override fun openDeleteSuccess() {
        val intent = Intent(this, DeleteLandLineSuccessActivity::class.java)
        startActivity(intent, null)
        // finish follows startActivity, so back navigation from the success screen skips this one.
        finish()
    }
}
