/*
 * Static helpers over BiometricManager and KeyguardManager that report whether the device can use
 * biometric or secure-lock authentication.
 */
package com.melmelin.android.mobilebanking.utils

import android.annotation.TargetApi
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import androidx.biometric.BiometricManager

@TargetApi(Build.VERSION_CODES.M)
class BiometricUtils {

    companion object {
        /** The companion under the name Java callers use. */
        @JvmField
        val INSTANCE = this

        fun isMarshmallowOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

        fun isBiometricAvailable(context: Context): Boolean {
            val status = getBiometricStatus(context)
            // Also true when the hardware works but nothing is enrolled, so true does not mean a
            // prompt would succeed now; hasEnrolledFingerprints is the stricter check.
            return status == BiometricManager.BIOMETRIC_SUCCESS ||
                    status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
        }

        fun isKeyguardSecure2(context: Context): Boolean {
            val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            return km.isKeyguardSecure
        }

        /**
         * Asks BiometricManager again on every call, and both availability checks compare its
         * status code.
         */
        fun getBiometricStatus(context: Context): Int = BiometricManager.from(context).canAuthenticate()

        /**
         * Gives the same result as isBiometricAvailable, including the case where nothing is
         * enrolled.
         */
        fun canAuthenticate(context: Context): Boolean = isBiometricAvailable(context)

        /** True when a biometric (a fingerprint) is enrolled and can be used now. */
        fun hasEnrolledFingerprints(context: Context): Boolean =
            getBiometricStatus(context) == BiometricManager.BIOMETRIC_SUCCESS
    }
}
