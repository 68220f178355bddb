package com.melmelin.android.mobilebanking.listeners;

import com.melmelin.android.mobilebanking.activities.fingerprint.FingerprintAuthenticationDialogFragment.Stage;

/**
 * What FingerprintAuthenticationDialogFragment tells its host activity: the key handed over after
 * an enrolment, a recognised finger, and a failure ("RAS" for a cancel, "COMPTEURHS" for a locked
 * sensor).
 */
public interface FingerprintResultListener {

    void onKeyEnrolled(String key);

    void onFingerprintAuthenticated(Stage stage);

    void onFingerprintFailed(Stage stage, String reason);
}
