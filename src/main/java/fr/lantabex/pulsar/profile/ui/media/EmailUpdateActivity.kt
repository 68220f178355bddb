/*
 * A screen where the user enters a new email address and submits it through the presenter. Each
 * edit disables the validate button and sends the text to `performMediaValidation`. The presenter
 * answers through `showValidation`, which re-enables the button only for a valid value and sets
 * any error and analytics tag. Submitting hides the keyboard and the button, then calls
 * `onMediaValidated`. The presenter's outcome callbacks either finish the activity after the
 * success toast or show the button again after the error toast.
 */
package fr.lantabex.pulsar.profile.ui.media

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.ui.controller.getEmail
import fr.lantabex.pulsar.profile.ui.model.MediaValidation
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdk.utils.extension.android.setDrawableBeforeEnd
import fr.lantabex.pulsar.sdk.utils.extension.android.setOnTextSubmitListener
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.resolve

import kotlinx.android.synthetic.main.email_update_activity.*

import org.jetbrains.anko.colorAttr
import org.koin.android.ext.android.inject

class EmailUpdateActivity : MvpActivity<MediaUpdateContract.View, MediaUpdateContract.Presenter>(),
    MediaUpdateContract.View {

    /**
     * Koin's `inject` returns a `Lazy`, so the presenter is resolved on first access.
     */
    private val presenterDelegate = inject<MediaUpdateContract.Presenter>()

    override val presenter by presenterDelegate

    override val menuResId: Int
        get() = R.menu.menu_generic_close

    override val layoutResId: Int
        get() = R.layout.email_update_activity

    /**
     * The drawable is built only on first use, and `create` may return null, which is why `loader`
     * is read with `?.let`.
     */
    private val loaderDelegate = lazy {
        AnimatedVectorDrawableCompat.create(this, R.drawable.avd_loader)
    }

    private val loader by loaderDelegate

    private val emailText: String
        get() = emailField.text.toString()

    override fun initUi(bundle: Bundle?) {
        setupToolbar(showHome = false)

        // The current address is shown, and the title switched to the update wording, only when
        // the intent carries a non-empty email.
        intent.getEmail()?.let {
            if (it.isNotEmpty()) {
                currentEmail.visibility = View.VISIBLE
                currentEmail.text = getString(R.string.email_current, it)
                titleEmail.text = getString(R.string.email_title_update)
            }
        }

        emailField.setDrawableBeforeEnd()

        emailField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                val value = p0.toString()
                // The button stays disabled until `showValidation` reports on this latest value,
                // so an earlier valid state cannot be submitted.
                validate.isEnabled = false
                presenter.performMediaValidation(value)

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // A keyboard submit follows the same rule as the button, because `validate.isEnabled`
        // reflects the last validation result.
        emailField.setOnTextSubmitListener {
            if (validate.isEnabled) {
                submitEmail()
            }
        }
        validate.setOnClickListener {
            submitEmail()
        }

        tagManager.trigTag(TagType.PULSAR_PROFILE_PAGE_LOAD_MODIFICATION_EMAIL_SAISIE)
    }

    override fun onResume() {
        super.onResume()
        emailField.requestFocus()
    }

    override fun showValidation(mediaValidation: MediaValidation) {
        validate.isEnabled = mediaValidation.isValid
        emailField.setDrawableBeforeEnd()
        // The error is a string resource ID resolved here, and a null error sets the field's error
        // to null.
        emailInput.error = mediaValidation.error?.let { getString(it) }
        mediaValidation.tag?.let { tagManager.trigTag(it) }
    }


    override fun dismissLoading() {
        // This is posted to the UI thread so it can be called from any thread. It tints the
        // loader, puts it at the end of the field and starts its animation.
        runOnUiThread {
            loader?.let {
                it.setColorFilter(
                    this.colorAttr(R.attr.colorSecondary),
                    PorterDuff.Mode.MULTIPLY
                )
                emailField.setDrawableBeforeEnd(it)
                it.start()
            }
        }
    }

    override fun showOngoing() {
        toaster.show(R.string.email_popup_ongoing)
    }


    override fun showUpdateSucceeded() {
        toaster.showSuccess(getString(R.string.email_popup_success)) {
            tagManager.trigTag(TagType.PULSAR_PROFILE_PAGE_LOAD_MODIFICATION_EMAIL_SECURPASS_CONFIRMATION_FIN)
            finish()
        }
    }

    override fun showError(message: StringFactory) {
        // The button hidden by `submitEmail` comes back only after the error toast's callback,
        // letting the user retry.
        toaster.showError(message.resolve(this)) {
            validate.visibility = View.VISIBLE
        }
    }

    private fun submitEmail() {
        hideKeyboard()
        // The button is hidden before the presenter call so it cannot be tapped again until
        // `showError` restores it.
        validate.visibility = View.GONE
        presenter.onMediaValidated(emailText)
        tagManager.trigTag(TagType.PULSAR_PROFILE_CLICK_EVENT_MODIFICATION_EMAIL_SAISIE_VALIDATION)
    }

    /**
     * This path calls the presenter directly, without checking `validate.isEnabled`, hiding the
     * keyboard or the button, or sending the tag.
     */
    fun submit() {
        presenter.onMediaValidated(emailText)
    }

    /**
     * Both contract methods are deliberate no-ops on this screen.
     */
    override fun setValidationEnabled(enabled: Boolean) = Unit
    override fun setCountryPickerClickable(clickable: Boolean) = Unit
}
