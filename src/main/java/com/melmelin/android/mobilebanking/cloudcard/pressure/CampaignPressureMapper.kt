/*
 * Converts the stored user-timestamp history between Kotlin pairs and JSON, writing both numbers
 * as strings and parsing them back.
 */
package com.melmelin.android.mobilebanking.cloudcard.pressure

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class CampaignPressureMapper {

    fun jsonTolistPairUserTimestamp(json: String?): MutableList<Pair<Long, Int>> {
        val listType = object : TypeToken<List<Pair<String, String>>>() {}.type
        // A null or empty input makes Gson return null, which gives an empty list; a non-numeric
        // string throws NumberFormatException.
        return (Gson().fromJson<List<Pair<String, String>>>(json, listType))
                ?.map { Pair(it.first.toLong(), it.second.toInt()) }?.toMutableList()
                ?: mutableListOf()
    }

    fun pairListToJson(listPairUserTimestamp: MutableList<Pair<Long, Int>>): String? {
        val listPairStringString = listPairUserTimestamp.map { Pair(it.first.toString(), it.second.toString()) }
        return Gson().toJson(listPairStringString)
    }
}
