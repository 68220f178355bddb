/*
 * Which biometric flow a prompt serves; BiometricCallback branches its success and error handling
 * on it.
 */
package com.melmelin.android.mobilebanking.activities.fingerprint;

public enum FingerprintState {
    FINGERPRINT_LOGIN_ENROLEMENT, FINGERPRINT_LOGIN_CONNEXION, FINGERPRINT_SECURPASS_REGISTER, FINGERPRINT_SECURPASS_AUTHENT
}
