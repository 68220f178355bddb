/*
 * Decides where the card enrolment for this device stands. getEnrollmentState returns NotEnrolled
 * when either id is missing, and EnrolledOnThisDevice when the enrolment id equals a keyring pan.
 * Otherwise getTransferState compares the server's static id with each static id the terminal
 * service reports for this device. A missing READ_PHONE_STATE permission is thrown as
 * PermissionTelephonyException and caught there, which gives UNKNOWN_BECAUSE_PERMISSION.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.melmelin.android.mobilebanking.application.MobileApplication
import morpho.ccmid.android.sdk.service.CcmidTerminalService
import morpho.ccmid.sdk.model.Keyring

internal class CalculateSecurpassDeviceState {

    fun getEnrollmentState(
        application: Application,
        deviceIdFromEnroll: String?,
        deviceStaticIdFromServer: String?,
        keyringList: List<Keyring>,
    ): State {
        // Null and empty strings both count as missing, so neither keyrings nor device ids are
        // consulted.
        if (deviceIdFromEnroll.isNullOrEmpty() || deviceStaticIdFromServer.isNullOrEmpty()) {
            return State.NotEnrolled
        }

        val splittedPanList = keyringList.map { it.pan }

        return when {
            // This is an exact, case-sensitive match against every keyring's pan.
            splittedPanList.contains(deviceIdFromEnroll) -> State.EnrolledOnThisDevice
            else -> getTransferState(deviceStaticIdFromServer, application)
        }
    }

    private fun getTransferState(deviceStaticIdFromWS: String?, application: Application): State {
        return try {
            when {
                deviceStaticIdFromWS != null && matchesDeviceStaticId(application as MobileApplication, deviceStaticIdFromWS) -> TransferState.HAS_BEEN_ENROLLED_ON_THIS_DEVICE
                else -> TransferState.ENROLL_ON_OTHER_DEVICE
            }.let { transferState -> State.Transfer(transferState) }
        } catch (exception: PermissionTelephonyException) {
            State.Transfer(TransferState.UNKNOWN_BECAUSE_PERMISSION)
        }
    }

    @SuppressLint("HardwareIds")
    private fun matchesDeviceStaticId(application: MobileApplication, deviceStaticIdWS: String): Boolean {
        // The permission is checked before any id is read, so no read is attempted without it.
        if (ContextCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            throw PermissionTelephonyException()
        }

        // application must already hold a non-null terminalService, or the call throws before
        // comparing.
        application.terminalService!!.run {
            // Every DeviceStaticIdType is read, in declaration order, before any match is looked
            // for. The comparison ignores case, so lower-case server hex still matches the
            // upper-case output of toHex.
            return DeviceStaticIdType
                .values()
                .map { deviceStaticIdType ->
                    deviceStaticIdWS.equals(readDeviceStaticId(this, deviceStaticIdType.method), ignoreCase = true)
                }
                .any { isEqual -> isEqual }
        }
    }

    private fun readDeviceStaticId(ts: CcmidTerminalService, method: String): String {
        return try {
            // A failed read becomes a fixed sentinel text, so one failing method does not stop the
            // others from being compared.
            ts.getDeviceStaticId(method).toHex()
        } catch (exception: Exception) {
            "NO_STATIC_ID_BECAUSE_EXCEPTION"
        }
    }
}
