/*
 * Callbacks a fingerprint fragment uses to report state changes with a result or a title message,
 * and to ask whether an account is allowed.
 */
package com.melmelin.android.mobilebanking.interfaces;

import com.melmelin.android.mobilebanking.activities.fingerprint.FingerprintState;

public interface FingerPrintFragmentListener {
    void onFingerprintStateChanged(FingerprintState state, Object result);

    void onFingerprintMessage(FingerprintState state, String title);

    boolean isAccountAllowed(String account);
}
