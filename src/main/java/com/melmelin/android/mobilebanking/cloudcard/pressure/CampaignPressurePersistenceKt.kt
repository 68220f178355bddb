/*
 * Reads and writes each transfer type's user-timestamp history as a JSON string in the app's
 * shared preferences, keyed by the TransferState name. Saving reloads the full list, trims it and
 * appends the current epoch second, so one list holds entries for every user of that transfer
 * type.
 */
@file:JvmName("CampaignPressurePersistenceKt")

package com.melmelin.android.mobilebanking.cloudcard.pressure

import android.content.Context
import android.content.SharedPreferences
import com.melmelin.android.mobilebanking.controller.cloudcard.TransferState
import com.melmelin.android.mobilebanking.utils.CESharedPreferences
import java.util.Date

// Keeps at most 30 stored entries sorted by timestamp, then appends the current one (in seconds)
internal fun savePressureTimestamps(userId: Long, context: Context, transferType: TransferState) {
    val sharedPref: SharedPreferences? = CESharedPreferences().getPreferences(context)
    val editor: SharedPreferences.Editor = sharedPref!!.edit()
    // Trimming drops the oldest entries whichever user they belong to, so at most 31 remain after
    // the append.
    val listPreviousTimestamps = loadPressureTimestamps(context, transferType).sortedBy { it.second }.takeLast(30).toMutableList()
    // Epoch seconds are stored as Int to match the second half of the stored pairs.
    val actualTimestamp: Int = (Date().time / 1000).toInt()
    listPreviousTimestamps.add(Pair(userId, actualTimestamp))
    val jsonListToSave = CampaignPressureMapper().pairListToJson(listPreviousTimestamps)
    editor.putString(transferType.name, jsonListToSave)
    editor.apply()
}

internal fun loadPressureTimestamps(context: Context, transferType: TransferState): MutableList<Pair<Long, Int>> {
    val sharedPref: SharedPreferences? = CESharedPreferences().getPreferences(context)
    val editor: SharedPreferences.Editor = sharedPref!!.edit()
    val json: String? = sharedPref.getString(transferType.name, "")
    val listPairUserTimestamp = CampaignPressureMapper().jsonTolistPairUserTimestamp(json)
    editor.apply()
    return listPairUserTimestamp
}
