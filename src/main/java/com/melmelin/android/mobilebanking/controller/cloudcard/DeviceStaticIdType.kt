/*
 * Names the ways a device static id can be read.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard

/**
 * Each method string is passed as-is to getDeviceStaticId.
 */
enum class DeviceStaticIdType(val method: String) {
    SERIAL_UNKNOWN_IMEI("SERIAL_UNKNOWN_IMEI"),
    SERIAL_UNKONWN_IMEI_NULL("SERIAL_UNKONWN_IMEI_NULL"),
    ANDROID_ID("ANDROID_ID"),
    SERIAL_IMEI("SERIAL_IMEI")
}
