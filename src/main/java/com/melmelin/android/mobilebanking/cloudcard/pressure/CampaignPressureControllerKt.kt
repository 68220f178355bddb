/*
 * Exposes one check of whether the mandatory reinstall function is visible, which the controller
 * tests before any pressure limits are consulted.
 */
@file:JvmName("CampaignPressureControllerKt")

package com.melmelin.android.mobilebanking.cloudcard.pressure

import android.content.Context
import com.melmelin.android.mobilebanking.commons.entities.FunctionName
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils

internal fun isReinstallMandatory(context: Context): Boolean {
    return ItemMenuUtils.isFunctionVisible(FunctionName.REINSTALL_MARKETING_MANDATORY_SECURPASS, context)
}
