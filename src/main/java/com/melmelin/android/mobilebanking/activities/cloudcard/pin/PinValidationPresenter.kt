/*
 * Drives the PIN validation screen for a cloud-card transaction. It collects up to four digits and
 * checks the transaction's PIN_SRP attempt counters, then sends the PIN or a biometric signature
 * to CloudCardAuthenticationRx. The view is told of success, a shake, the remaining attempts or a
 * block. loadTransaction may launch the biometric prompt, whose result comes back through
 * handleFingerprint. inputState locks the keypad while a PIN check runs, and both authentication
 * paths share onValidationError, which unlocks input and routes each error type.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard.pin

import android.app.Application
import android.content.Context

import androidx.biometric.BiometricPrompt
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

import com.melmelin.android.mobilebanking.activities.cloudcard.pin.type.UserInputState
import com.melmelin.android.mobilebanking.activities.fingerprint.FingerprintState
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContext
import com.melmelin.android.mobilebanking.cloudcard.tag.UsageTypeTag
import com.melmelin.android.mobilebanking.cloudcard.tag.ValidationSDKTypeTag
import com.melmelin.android.mobilebanking.cloudcard.tag.toProvenancePair
import com.melmelin.android.mobilebanking.commons.entities.FunctionName
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardTransactionController
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.CloudCardAuthenticationRx
import com.melmelin.android.mobilebanking.utils.BiometricUtils
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils
import com.melmelin.android.mobilebanking.utils.PrefsManager

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

import morpho.ccmid.api.error.exceptions.CcmidCredentialsBlockedException
import morpho.ccmid.api.error.exceptions.CcmidInvalidCredentialsException
import morpho.ccmid.sdk.data.Transaction
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor

import timber.log.Timber

class PinValidationPresenter(
    scheduler: SchedulerProvider
) :
    AbstractPresenter<PinValidationContract.View>(scheduler),
    PinValidationContract.Presenter {

    /**
     * Switched to VALIDATION_PROCESSING while a PIN check runs, so addDigit and deletePin ignore
     * input; onValidationError sets it back to DEFAULT.
     */
    private var inputState: UserInputState = UserInputState.DEFAULT
    /**
     * Digits entered so far, at most four; only onShakeFinished clears the whole value.
     */
    private var pin: String = ""

    override fun getPin(): String = pin

    /**
     * Clears the PIN only when the view reports the shake has ended, so the typed digits are kept
     * until then.
     */
    override fun onShakeFinished() {
        pin = ""
    }

    override fun addDigit(number: String) {
        if (inputState == UserInputState.DEFAULT) {
            // Empty input is ignored.
            if (number.isNotEmpty()) {
                // The PIN is four digits long; a further digit triggers the validation
                if (pin.length == 4) {
                    // The extra digit is not appended, so the PIN stays at four digits; e.g. after
                    // 1234, pressing 5 only calls startValidation.
                    getView().startValidation()
                } else {
                    pin += number
                }
            }
        }
    }

    override fun deletePin() {
        if (inputState == UserInputState.DEFAULT) {
            // dropLast on an empty PIN leaves it empty, so extra deletes do nothing.
            pin = pin.dropLast(1)
        }
    }

    override fun validatePin(transaction: Transaction, application: Application) {
        // Refreshes the attempt message first; when no attempts are left it has already reported
        // the block through onPinBlocked, so the early return below needs no view call.
        checkRemainingAttempts(transaction, application)
        val pinAuth = transaction.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.PIN_SRP)
        // Example: max 3 and remaining 0 stops here without calling the SDK; max 0 and remaining 0
        // is treated by checkRemainingAttempts as an untouched counter, and validation goes ahead.
        if (pinAuth.remainingAuthenticationAttempts == 0 &&
            pinAuth.maxAuthenticationRetriesAllowed != 0
        ) {
            return
        }
        Timber.d("SECURPP - Call validate")
        // Set before subscribing, so digits typed while the request runs are ignored.
        inputState = UserInputState.VALIDATION_PROCESSING
        getView().showProgressIfRequired()
        subscribe(
            CloudCardAuthenticationRx(application).authenticatePin(application, pin, transaction),
            {
                Timber.d("SECURPP - Pin validation success")
                getView().onSuccess()
            },
            {
                Timber.d("SECURPP - Pin validation error")
                onValidationError(it, transaction, application)
            }
        )
    }

    private fun onValidationError(e: Throwable, transaction: Transaction, context: Context) {
        inputState = UserInputState.DEFAULT
        getView().showLoader()
        // Matches the exact runtime class, so a subclass of either exception falls through to
        // onError.
        when (e.javaClass) {
            CcmidCredentialsBlockedException::class.java -> {
                // Reports zero remaining attempts and records the keyring as blocked.
                onPinBlocked(0, transaction, context)
            }
            CcmidInvalidCredentialsException::class.java -> {
                getView().shakePin()
                // Reads the PIN_SRP counters from the transaction again to show the attempts left
                // or to block.
                checkRemainingAttempts(transaction, context)
            }
            else -> {
                getView().onError(e)
            }
        }
    }

    override fun handleFingerprint(
        fpState: FingerprintState?,
        obj: Any?,
        transaction: Transaction?,
        context: Context
    ) {
        // Any other state, or a null transaction, leaves the screen untouched.
        if (fpState == FingerprintState.FINGERPRINT_SECURPASS_AUTHENT && transaction != null) {
            (obj as? BiometricPrompt.CryptoObject)?.let {
                getView().showProgressIfRequired()
                // The signature from the BiometricPrompt object is wrapped in a
                // FingerprintManagerCompat.CryptoObject, the type authenticateWithCryptoObject
                // takes.
                val temp = it.signature
                temp?.let {
                    subscribe(
                        CloudCardAuthenticationRx(context).authenticateWithCryptoObject(
                            context,
                            transaction,
                            FingerprintManagerCompat.CryptoObject(temp)
                        ),
                        {
                            Timber.d("SECURPP - Pin validation success")
                            getView().onSuccess()
                        },
                        {
                            Timber.d("SECURPP - Pin validation error")
                            onValidationError(it, transaction, context)
                            // After the error is routed, the view also gets displayPinFeature2,
                            // just as in the two fallbacks below for a missing crypto object or a
                            // null signature.
                            getView().displayPinFeature2()
                        }
                    )
                } ?: getView().displayPinFeature2()
            } ?: getView().displayPinFeature2()
        }
    }

    override fun handleFingerprintMessage(fpState: FingerprintState?, message: String?) {
        // Both arguments are ignored; any biometric message leads to displayPinFeature2.
        getView().displayPinFeature2()
    }

    override fun cancelTransaction(context: Context, transaction: Transaction) {
        CloudCardTransactionController
            .getInstance(context)
            .cancelCurrentTransaction(transaction)
    }

    private fun onPinBlocked(attempts: Int, transaction: Transaction, context: Context) {
        // The keyring id is saved in PrefsManager's blocked list before the view is told; attempts
        // is 0 when it comes from the exception and the retry maximum when it comes from the
        // counters.
        val keyringId = transaction.keyring.id
        PrefsManager.getInstance(context).addBlockedKeyring(keyringId)
        getView().onBlocked(attempts)
    }

    override fun loadTransaction(transaction: Transaction?, context: Context) {
        SecurpassTagContext.updateUsageContext(context, transaction)
        // Stays CODE_SP unless the biometric path is chosen, and is sent in the usage tag either
        // way.
        var mainFunction = ValidationSDKTypeTag.CODE_SP
        // A null transaction, keyring or id skips biometrics; otherwise the feature flag, the
        // keyring's fingerprint preference and device biometric support must all hold.
        transaction?.keyring?.id?.let { keyringId ->
            if (ItemMenuUtils.isFunctionVisible(FunctionName.BIOMETRIESECURP, context) && PrefsManager.getInstance(context).isKeyringSecurpassFingerprint(keyringId) && BiometricUtils.isBiometricAvailable(context)) {
                mainFunction = ValidationSDKTypeTag.FINGERPRINT
                getView().launchBiometric(FingerprintState.FINGERPRINT_SECURPASS_AUTHENT)
            }
        }
        SecurpassTagContext.sendUsageTag(
            "usage_application_Pageload_operationaconfirmer",
            UsageTypeTag.INBAND.toProvenancePair(),
            "fonctionnalite" to mainFunction.value
        )
    }

    private fun checkRemainingAttempts(transaction: Transaction, context: Context) {
        val pinAuth =
            transaction.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.PIN_SRP)
        val currentRemaining = pinAuth.remainingAuthenticationAttempts
        when {
            // Checked first, so max 0 with remaining 0 hides the error instead of blocking; e.g.
            // with max 3, remaining 3 hides the error, 0 blocks with 3, and 2 shows two attempts
            // left.
            pinAuth.maxAuthenticationRetriesAllowed == currentRemaining -> {
                getView().hideError()
            }
            currentRemaining == 0 -> {
                onPinBlocked(
                    pinAuth.maxAuthenticationRetriesAllowed,
                    transaction,
                    context
                )
            }
            else -> {
                getView().showAttemptsError(currentRemaining)
            }
        }
    }
}
