package fr.lantabex.pulsar.securpass.data.sdk.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.core.Single

/** The permissions that the enrolment reads: the SMS that brings the activation code. */
class SecurPassPermissionController(private val context: Context) {
    fun isSmsPermissionGranted(): Single<Boolean> = Single.fromCallable {
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED
    }
}
