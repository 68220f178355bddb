/*
 * Decides a transfer's pressure outcome from history that is read once from preferences for the
 * transfer type and shared through a container. For a transfer on this device, the result is true
 * when the mandatory reinstall function is visible or when a visible reinstall level is still
 * under its limits; another device uses the transfer levels. When a level is under all its day,
 * week and month limits, a new timestamp is stored, so a true result from a level also records an
 * occurrence.
 */
package com.melmelin.android.mobilebanking.cloudcard.pressure

import android.content.Context
import com.melmelin.android.mobilebanking.commons.entities.FunctionName
import com.melmelin.android.mobilebanking.controller.cloudcard.TransferState
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils

internal class CampaignPressureController {

    fun isTransferBlocked(userId: Long, transferType: TransferState, context: Context): Boolean {
        val userIdTimestamps = loadPressureTimestamps(context, transferType)
        val container = LimitForPressureContainer(userId, userIdTimestamps, context, transferType)
        // Mandatory reinstall is tested first and touches no history; any other TransferState
        // value returns false.
        return (transferType == TransferState.HAS_BEEN_ENROLLED_ON_THIS_DEVICE && isReinstallMandatory(context))
                || (transferType == TransferState.HAS_BEEN_ENROLLED_ON_THIS_DEVICE && isReinstallPressureLimited(context, container))
                || (transferType == TransferState.ENROLL_ON_OTHER_DEVICE && isOtherDevicePressureLimited(context, container))
    }

    private fun isReinstallPressureLimited(context: Context, container: LimitForPressureContainer): Boolean {
        // Short-circuiting means the strong level is checked, and possibly recorded, only when the
        // low level is hidden or has reached a limit, so at most one record is written per call.
        return (ItemMenuUtils.isFunctionVisible(FunctionName.REINSTALL_MARKETING_PRESSURE_SECURPASS, context)
                && checkAndRecordPeriod(container, PressurePeriod.ReinstallLow))
                || (ItemMenuUtils.isFunctionVisible(FunctionName.REINSTALL_MARKETING_PRESSURE_STRONG_SECURPASS, context)
                && checkAndRecordPeriod(container, PressurePeriod.ReinstallStrong))
    }

    private fun isOtherDevicePressureLimited(context: Context, container: LimitForPressureContainer): Boolean {
        // Same order as the reinstall case, using the transfer levels and the history already
        // loaded for this transfer type.
        return (ItemMenuUtils.isFunctionVisible(FunctionName.TRANSFER_MARKETING_PRESSURE_SECURPASS, context)
                && checkAndRecordPeriod(container, PressurePeriod.TransferLow))
                || (ItemMenuUtils.isFunctionVisible(FunctionName.TRANSFER_MARKETING_PRESSURE_STRONG_SECURPASS, context)
                && checkAndRecordPeriod(container, PressurePeriod.TransferStrong))
    }

    // Records a new occurrence only when none of the day, week and month limits is reached
    private fun checkAndRecordPeriod(container: LimitForPressureContainer, pressurePeriod: PressurePeriod): Boolean {
        val isDayLimitReached = CampaignPressureCheckLimit().isLimitReached(container.userId,
                container.listUserIdTimeStamp, PeriodTimeStamp.DAY.timeStamp, pressurePeriod.dayOccurrence)
        val isWeekLimitReached = CampaignPressureCheckLimit().isLimitReached(container.userId,
                container.listUserIdTimeStamp, PeriodTimeStamp.WEEK.timeStamp, pressurePeriod.weekOccurrence)
        val isMonthLimitReached = CampaignPressureCheckLimit().isLimitReached(container.userId,
                container.listUserIdTimeStamp, PeriodTimeStamp.MONTH.timeStamp, pressurePeriod.monthOccurrence)
        // Example with ReinstallLow (1, 1, 3): one entry from two days ago gives a day count of 0,
        // below 1, but a week count of 1, which reaches 1, so nothing is saved and false is
        // returned.
        if (!isDayLimitReached && !isWeekLimitReached && !isMonthLimitReached) {
            savePressureTimestamps(container.userId, container.context, container.transferType)
            return true
        }
        return false
    }

}
