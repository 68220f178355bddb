/*
 * Adapts BiometricPrompt results to a FingerPrintFragmentListener for one FingerprintState. A
 * match reports onFingerprintStateChanged with the result's CryptoObject; during enrolment
 * isAccountAllowed is called first with the pending code. A rejected finger only logs. Errors
 * branch: no enrolled biometric offers the security settings, a user or negative-button cancel
 * reports RAS, and other errors show a toast and are passed on only in the securpass states. The
 * activity is used for dialogs, toasts and starting the settings screen.
 */
package com.melmelin.android.mobilebanking.activities.fingerprint;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.infrastructure.dialog.AlertDialogFactory;
import com.melmelin.android.mobilebanking.interfaces.FingerPrintFragmentListener;
import com.melmelin.android.mobilebanking.utils.StringUtils;

import org.jetbrains.annotations.NotNull;

public class BiometricCallback extends BiometricPrompt.AuthenticationCallback {

    private Activity activity;
    private FingerPrintFragmentListener listener;
    private FingerprintState state;
    /**
     * Given at construction and used only as the argument to isAccountAllowed during enrolment.
     */
    private String pendingCode;

    public BiometricCallback(Activity activity, FingerPrintFragmentListener listener,
                             FingerprintState state, String pendingCode) {
        this.activity = activity;
        this.listener = listener;
        this.state = state;
        this.pendingCode = pendingCode;
    }

    private static void logState(String state) {
    }

    /**
     * Verify opens the system security settings without telling the listener. Cancel reports RAS,
     * the same as a user cancel.
     */
    private void showSettingsDialog() {

        AlertDialogFactory df = new AlertDialogFactory(activity);
        df.createTitledDialogWithTwoButtons(R.string.fingerprint_error_pref_setting_title,
                R.string.fingerprint_error_pref_setting_message,
                false,
                R.string.fingerprint_error_pref_setting_verify,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                        activity.startActivity(intent);
                    }
                },
                R.string.fingerprint_error_pref_setting_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        logState("-----------------  Canceled  -----------------");
                        listener.onFingerprintMessage(state, "RAS");
                    }
                }).show();
    }

    @Override
    public void onAuthenticationSucceeded(@NotNull BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        // The result of isAccountAllowed is ignored. The state change is reported in every state,
        // carrying the CryptoObject whose cipher the match unlocked.
        if (state == FingerprintState.FINGERPRINT_LOGIN_ENROLEMENT) {
            listener.isAccountAllowed(pendingCode);
        }
        listener.onFingerprintStateChanged(state, result.getCryptoObject());
        logState("-----------------  Fingerprint recognised successfully  -----------------");
    }

    @Override
    public void onAuthenticationFailed() {
        logState("-----------------  Fingerprint not recognised  -----------------");
        super.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationError(final int errMsgId, @NotNull CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);

        switch (errMsgId) {
            // No enrolled biometric
            case BiometricPrompt.ERROR_NO_BIOMETRICS:
                // The settings dialog decides what the listener hears, and only if the user
                // cancels it.
                showSettingsDialog();
                break;
            // Canceled by the user or through the negative button
            case 10:
            case 13:
                logState("-----------------  Canceled  -----------------");
                listener.onFingerprintMessage(state, "RAS");
                break;
            // Other errors show errString as a toast when it is not blank. Only the securpass
            // states notify the listener, so in login states the user sees only the toast.
            default:
                if (!StringUtils.isBlank(errString.toString())) {
                    Toast.makeText(activity, errString, Toast.LENGTH_LONG).show();
                }
                logState("-----------------  An error occurred : " + errMsgId + " " + errString + "  -----------------");
                if (state == FingerprintState.FINGERPRINT_SECURPASS_AUTHENT ||
                        state == FingerprintState.FINGERPRINT_SECURPASS_REGISTER)
                    listener.onFingerprintMessage(state, errString.toString());
        }
    }
}
