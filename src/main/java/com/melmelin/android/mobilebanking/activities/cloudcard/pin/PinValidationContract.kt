/*
 * Pairs the PIN validation screen with its presenter. The view renders errors, attempts, loaders
 * and the shake, and finishes the screen. The presenter supplies the entered PIN, takes digits and
 * deletions, and handles fingerprint events, validation and cancellation of a Transaction.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard.pin

import android.app.Application
import android.content.Context
import com.melmelin.android.mobilebanking.activities.fingerprint.FingerprintState
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import morpho.ccmid.sdk.data.Transaction

interface PinValidationContract {
    interface View : BaseView<Presenter> {
        fun showLoader()
        fun startValidation()
        fun showAttemptsError(attempts: Int)
        fun displayPinFeature2()
        fun launchBiometric(newFingerPrintState: FingerprintState)
        fun onError(throwable: Throwable)
        fun showProgressIfRequired()
        fun onBlocked(identifier: Int)
        fun onSuccess()
        fun shakePin()
        fun hideError()
    }

    interface Presenter : BasePresenter<View> {
        /**
         * Read by the activity in initView and onResume to redraw the dots, so it must return the
         * current digits, possibly none.
         */
        fun getPin(): String
        fun handleFingerprint(fingerprintState: FingerprintState?, obj: Any?, transaction: Transaction?, context: Context)
        fun handleFingerprintMessage(fingerprintState: FingerprintState?, message: String?)
        fun validatePin(transaction: Transaction, application: Application)
        fun loadTransaction(transaction: Transaction?, context: Context)
        fun addDigit(digit: String)
        fun deletePin()
        fun cancelTransaction(context: Context, transaction: Transaction)
        /**
         * Called by the activity when the shake animation ends.
         */
        fun onShakeFinished()
    }
}
