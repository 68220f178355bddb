/*
 * Fulfils DeviceIntegrityChecker without running any check: checkIntegrity returns a Single that
 * fails with IllegalStateException, and it never uses the nonce, the scheduler or the stored
 * context.
 */
package fr.lantabex.pulsar.hms.domain.repository.trusteddevice

import android.content.Context

import fr.lantabex.pulsar.sdk.platform.DeviceIntegrityChecker

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

class HmsSafetyNetWrapper(private val context: Context) : DeviceIntegrityChecker {
    override fun checkIntegrity(nonce: String, scheduler: Scheduler): Single<String> =
        Single.error(IllegalStateException("Not implemented on Huawei"))
}
