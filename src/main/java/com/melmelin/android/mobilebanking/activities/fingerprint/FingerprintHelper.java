package com.melmelin.android.mobilebanking.activities.fingerprint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;

/**
 * Listens for a finger on the sensor for FingerprintAuthenticationDialogFragment (API 23): the
 * platform's help and error texts go to the dialog's status line, and the outcome to its
 * FingerprintCallback. A recognised finger enrols during enrolment and connects otherwise; the
 * sensor locked after too many attempts is reported as state 0.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    public interface FingerprintCallback {

        void onAuthSucceeded();

        void onAuthError(int state);

        void onEnrolled();
    }

    private final FingerprintManager fingerprintManager;
    private final FingerprintAuthenticationDialogFragment.Stage stage;
    private final TextView statusView;
    private final FingerprintCallback callback;
    private CancellationSignal cancellationSignal;

    public FingerprintHelper(Activity activity, FingerprintManager fingerprintManager,
                             FingerprintAuthenticationDialogFragment.Stage stage, ImageView icon,
                             TextView statusView, FingerprintCallback callback) {
        this.fingerprintManager = fingerprintManager;
        this.stage = stage;
        this.statusView = statusView;
        this.callback = callback;
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()
                || !fingerprintManager.hasEnrolledFingerprints()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (stage == FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT_ENROLEMENT) {
            callback.onEnrolled();
        } else {
            callback.onAuthSucceeded();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        statusView.setText(R.string.fingerprint_info_error);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        statusView.setText(helpString);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // A cancel comes from stopListening: the dialog is going away.
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            return;
        }
        statusView.setText(errString);
        callback.onAuthError(errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT ? 0 : errorCode);
    }
}
