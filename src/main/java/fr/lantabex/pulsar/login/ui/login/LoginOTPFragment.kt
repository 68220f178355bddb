/*
 * Base fragment for entering a one-time code. Subclasses supply observers, view setup, and what to
 * do with a code or a fallback request. Text typed in otpCodeInput is mirrored into
 * verificationInput, which is set up with the maximum length and a callback to onOtpEntered. When
 * the length may vary, a validate button submits what has been typed. The length bounds and the
 * visibility of the SMS fallback come from the arguments, and the host activity must implement
 * LoginCallback and extend AbstractActivity.
 */
package fr.lantabex.pulsar.login.ui.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.databinding.LoginOtpFragmentBinding
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard
import fr.lantabex.pulsar.sdk.utils.extension.android.showKeyboard
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.utils.showLongSnack

abstract class LoginOTPFragment<V : BaseView<P>, P : BasePresenter<V>> : MvpFragment<V, P>(R.layout.login_otp_fragment) {

    val binding by viewBinding(LoginOtpFragmentBinding::bind)

    private val isFallbackAvailable: Boolean
        get() = arguments?.getBoolean("IS_FALLBACK_AVAILABLE").orFalse()

    /**
     * Both bounds are read once and fall back to 8 only when there are no arguments at all. With
     * arguments present but a key missing, getInt returns 0, so a missing minimum shows the
     * validate button below.
     */
    private val otpSizeMin by lazy {
        arguments?.getInt("KEY_OTP_LENGTH_MIN") ?: DEFAULT_OTP_LENGTH
    }

    private val otpSizeMax by lazy {
        arguments?.getInt("KEY_OTP_LENGTH_MAX") ?: DEFAULT_OTP_LENGTH
    }

    abstract fun onOtpEntered(otpCode: String)
    abstract fun onFallbackRequested()

    abstract fun initViews()

    /**
     * Casts the activity to LoginCallback; onAttach guarantees that type, so this holds while the
     * fragment is attached.
     */
    fun notifyLoginSucceeded() {
        (activity as LoginCallback).onLoginSucceeded()
    }

    /**
     * The same message is shown inline and as a long snackbar.
     */
    fun showError(error: StringFactory) {
        binding.errorMessage.text = error.interpret(requireContext())
        binding.errorMessage.isVisible = true
        requireContext().showLongSnack(error.interpret(requireContext()))
    }

    fun clearError() {
        binding.errorMessage.text = ""
        binding.errorMessage.isVisible = false
    }

    abstract fun setupObservers()

    /**
     * Throws IllegalStateException at attach time if the host lacks LoginCallback, which
     * notifyLoginSucceeded relies on.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is LoginCallback) {
            error("Parent activity shall implement LoginCallback")
        }
    }

    override fun onPause() {
        super.onPause()
        activity?.hideKeyboard()
    }

    /**
     * On resume the code field takes focus and the keyboard opens; onPause closes the keyboard
     * again.
     */
    override fun onResume() {
        super.onResume()
        binding.otpCodeInput.requestFocus()
        activity?.showKeyboard()
    }

    /**
     * Subclass hooks run first, then the shared input, system bar and fallback setup; all of them
     * need the binding, which exists from this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()
        initViews()
        setupInputs()
        configureAbstractActivity()
        configureFallback()
    }

    private fun configureFallback() {
        binding.apply {
            fallbackSMS.isVisible = isFallbackAvailable
            fallbackSMS.setOnClickListener {
                onFallbackRequested()
            }
        }
    }

    private fun configureAbstractActivity() {
        (activity as AbstractActivity).run {
            // Neither top nor bottom system bar padding is added on this screen.
            applySystemBarsPadding(addTopPadding = false, addBottomPadding = false)
        }
    }

    private fun setupInputs() {
        setupTextWatcher()
        initNumericInputListeners()
    }

    private fun setupTextWatcher() {
        // Each edit is copied into verificationInput as a string, or as an empty string for null,
        // so the two stay in step.
        binding.otpCodeInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                binding.verificationInput.updateInput(editable?.toString().orEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Hook on all numeric input providers on the screen
     */
    private fun initNumericInputListeners() {
        // The same maximum caps both the verification view and the text field, so no more
        // characters than the code length can be entered.
        val maxLength = otpSizeMax
        binding.verificationInput.setup(maxLength) { onOtpEntered(it) }
        binding.otpCodeInput.filters += InputFilter.LengthFilter(maxLength)

        // add validation button only if variable otp code size
        if (otpSizeMin > 0 && otpSizeMin == otpSizeMax) {
            // With a minimum and maximum of 6, the code has a fixed length and the button stays
            // hidden. With 4 and 8, or with a minimum of 0, the button is shown.
            binding.validate.isVisible = false
        } else {
            binding.validate.isVisible = true
            binding.validate.setOnClickListener {
                // Submits whatever entries verificationInput holds, without checking them against
                // the minimum length here.
                binding.verificationInput.entries.let {
                    onOtpEntered(it)
                }
            }
        }
    }

    companion object {
        /**
         * Used for both bounds when the fragment has no arguments.
         */
        private const val DEFAULT_OTP_LENGTH = 8
    }
}
