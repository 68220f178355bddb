package com.melmelin.android.mobilebanking.activities.cloudcard.pin

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.biometric.BiometricPrompt
import androidx.recyclerview.widget.GridLayoutManager
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.cloudcard.pin.type.PinType
import com.melmelin.android.mobilebanking.activities.fingerprint.BiometricCallback
import com.melmelin.android.mobilebanking.activities.fingerprint.FingerprintState
import com.melmelin.android.mobilebanking.cloudcard.fingerprint.FingerprintGenerator
import com.melmelin.android.mobilebanking.interfaces.FingerPrintFragmentListener
import com.melmelin.android.mobilebanking.view.PinView
import com.google.android.gms.common.util.concurrent.HandlerExecutor
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.keyboard.VirtualKeyBoardAdapter
import fr.lantabex.pulsar.sdk.ui.keyboard.copyDefaultKeys
import fr.lantabex.pulsar.sdk.utils.extension.android.finishWithResult
import fr.lantabex.pulsar.sdk.utils.extension.rx.plusAssign
import fr.lantabex.pulsar.sdk.utils.scheduler.ApplicationSchedulerProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.securpass_pin_validation.*
import morpho.ccmid.sdk.data.Transaction

class PinValidationActivity :
    MvpActivity<PinValidationContract.View, PinValidationContract.Presenter>(),
    PinValidationContract.View, FingerPrintFragmentListener {

    /**
     * Read from the intent on every access; null when the extra is missing or is not a
     * Transaction.
     */
    private val transaction: Transaction?
        get() = intent.getSerializableExtra("BUNDLE_KEY_TRANSACTION") as? Transaction

    private val userIdentifier: String?
        get() = intent.getStringExtra("BUNDLE_KEY_USER_IDENTIFIER")

    private val pinType = PinType.VALIDATION
    private val keyboardKeys = copyDefaultKeys()

    private val disposables = CompositeDisposable()

    override val layoutId: Int? = R.layout.securpass_pin_validation
    override val menuResId: Int? = R.menu.menu_generic_close

    override fun hideError() {
        errorMessage.visibility = View.INVISIBLE
    }

    /**
     * Result codes for this screen: -1 success, 0 back or close, 2 forgot PIN, 3 blocked, 4 change
     * identifier, 5 any error.
     */
    override fun onError(throwable: Throwable) {
        finishWithResult(5)
    }

    override fun shakePin() {
        animatePinShake()
    }

    override fun showAttemptsError(attempts: Int) {
        errorMessage.apply {
            // The "s" suffix is added only when attempts is above 1, so 0 and 1 stay singular.
            text = getString(
                R.string.cc_pin_essai,
                attempts,
                if (attempts > 1) "s" else ""
            )
            visibility = View.VISIBLE
        }
    }

    override fun displayPinFeature2() {
        groupEnrolment.visibility = View.VISIBLE
    }

    /**
     * The prompt is built first, but authentication starts only once the crypto object arrives on
     * the main thread.
     */
    @TargetApi(23)
    override fun launchBiometric(newFingerPrintState: FingerprintState) {
        var biometricPrompt: BiometricPrompt? = null
        val promptInfo: BiometricPrompt.PromptInfo? = BiometricPrompt.PromptInfo.Builder().apply {
            setTitle(getString(R.string.securpass_fingerprint_title))
            setDescription(getString(R.string.securpass_fingerprint_auth_description))
            setNegativeButtonText(getString(R.string.securpass_fingerprint_cancel_auth))
        }.build()

        biometricPrompt = BiometricPrompt(
            this, HandlerExecutor(mainLooper), BiometricCallback(
                this, this, newFingerPrintState, ""
            )
        )
        hideEnrolmentGroup()

        // A missing transaction or keyring gives an empty key id.
        val keyId = transaction?.keyring?.id ?: ""
        // The key is opened for signing only when registering a fingerprint.
        val cryptoObject =
            FingerprintGenerator().createCryptoObject(
                keyId,
                newFingerPrintState === FingerprintState.FINGERPRINT_SECURPASS_REGISTER
            ).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe({ cryptoObj ->
                if (cryptoObj != null) {
                    // A null crypto object starts no prompt, and a failure shows the enrolment
                    // group again.
                    biometricPrompt?.authenticate(
                        promptInfo as BiometricPrompt.PromptInfo, BiometricPrompt.CryptoObject(cryptoObj.signature)
                    )
                }
            }, {
                displayPinFeature2()
            })
        // Kept in disposables, which onDestroy hands to a().
        disposables.plusAssign(cryptoObject)
    }

    override fun onFingerprintStateChanged(state: FingerprintState?, obj: Any?) {
        presenter.handleFingerprint(state, obj, transaction, this)
    }

    override fun onFingerprintMessage(state: FingerprintState?, message: String?) {
        presenter.handleFingerprintMessage(state, message)
    }

    override fun onBlocked(identifier: Int) {
        finishWithResult(3)
    }

    override fun showLoader() {
        toaster.hide()
    }

    override fun startValidation() {
        // Validation cannot run without the transaction passed through createIntent.
        presenter.validatePin(transaction ?: throw IllegalStateException("Missing Transaction"), application)
    }

    override fun onBackPressed() {
        // The pending transaction is cancelled before the screen closes; the close button also
        // comes here.
        transaction?.let { presenter.cancelTransaction(this, it) }
        finishWithResult(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // The PIN view is redrawn from the presenter's state on every resume.
        this.pinView.inputText(4, presenter.getPin())
    }

    override fun onSuccess() {
        showLoader()
        finishWithResult(-1)
    }

    override fun showProgressIfRequired() {
        // The progress bar appears only when this PIN type asks for it.
        if (pinType.loaderVisible) {
            toaster.show()
        }
    }

    override fun isAccountAllowed(accountType: String?): Boolean {
        return false
    }

    companion object {
        fun createIntent(
            context: Context,
            transaction: Transaction,
            userIdentifier: String?
        ) =
            Intent(context, PinValidationActivity::class.java).apply {
                putExtra("EXTRA_MODAL_ACTIVITY", true)
                putExtra("BUNDLE_KEY_TRANSACTION", transaction)
                // The identifier extra is added only when non-null, so the saved identifier is
                // then hidden.
                userIdentifier?.let { putExtra("BUNDLE_KEY_USER_IDENTIFIER", it) }
            }
    }

    override val presenter: PinValidationContract.Presenter = PinValidationPresenter(
        ApplicationSchedulerProvider()
    )

    private fun setupKeyboard() {
        virtualPasswordKeyBoard.run {
            // The keys are copied into a new list for the adapter, and every key press goes to the
            // presenter.
            layoutManager = GridLayoutManager(this@PinValidationActivity, 5)
            adapter =
                VirtualKeyBoardAdapter(keyboardKeys.toMutableList()) { digit ->
                    presenter.addDigit(
                        digit
                    )
                }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(false)
        supportActionBar?.run {
            title = pinType.title?.let {
                getString(it)
            }
        }
        descriptionPin.text = pinType.description?.let { getString(it) }
        forgotPin.visibility = if (pinType.forgetPinVisible) View.VISIBLE else View.INVISIBLE
        // The saved identifier is shown when present; otherwise it takes no space.
        userIdentifier?.let {
            savedIdentifier.run {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run { savedIdentifier.visibility = View.GONE }
        setupKeyboard()

        delete.setOnClickListener { presenter.deletePin() }
        pinView.inputText(4, presenter.getPin())

        close.setOnClickListener { onBackPressed() }

        forgotPin.setOnClickListener {
            finishWithResult(2)
        }

        changeIdentifier.setOnClickListener {
            finishWithResult(4)
        }

        // The transaction is loaded last, once the views and listeners are ready.
        presenter.loadTransaction(transaction, this)
    }

    /** Shows [pin] as filled dots in a row of [length] dots. */
    private fun PinView.inputText(length: Int, pin: String) {
        setLenght(length)
        clearPin()
        pin.forEach { appendDigit(it.toString()) }
    }

    private fun hideEnrolmentGroup() {
        groupEnrolment.visibility = View.GONE
    }

    private fun animatePinShake(onShakeEnd: (() -> Unit)? = null) {
        // Each pass moves 0, -20, 20, 0 over 60 ms; repeatCount 5 gives six passes, about 360 ms
        // in all.
        ValueAnimator.ofFloat(0f, -20f, 20f, 0f).apply {
            repeatCount = 5
            duration = 60
            addUpdateListener {
                pinView.translationX = (it.animatedValue as Float)
            }

            addListener(object : Animator.AnimatorListener {
                // Android also calls this after a cancel, so the presenter is told the shake ended
                // either way.
                override fun onAnimationEnd(animator: Animator) {
                    presenter.onShakeFinished()
                    onShakeEnd?.invoke()
                }

                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
            start()
        }
    }
}
