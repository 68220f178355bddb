/*
 * Bundles the inputs that one pressure check needs, so the day, week and month limit checks all
 * read the same loaded history list.
 */
package com.melmelin.android.mobilebanking.cloudcard.pressure

import android.content.Context
import com.melmelin.android.mobilebanking.controller.cloudcard.TransferState

internal data class LimitForPressureContainer(val userId: Long,
                                    val listUserIdTimeStamp: List<Pair<Long, Int>>,
                                    val context: Context, val transferType: TransferState)
