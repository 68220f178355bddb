/*
 * Converts a byte array to upper-case hexadecimal, two digits per byte.
 */
@file:JvmName("CalculateSecurpassDeviceStateKt")

package com.melmelin.android.mobilebanking.controller.cloudcard

private val HEX_DIGITS: CharArray = "0123456789ABCDEF".toCharArray()

fun ByteArray.toHex(): String {
    val stringBuffer = StringBuffer()
    // The masks work on the widened int, so negative bytes still give two digits: byte -1 gives
    // 0xF0 >>> 4 = 15 and 0x0F, which is "FF".
    forEach { byte ->
        stringBuffer.append(HEX_DIGITS[(byte.toInt() and 0xF0).ushr(4)])
            .append(HEX_DIGITS[byte.toInt() and 0x0F])
    }
    return stringBuffer.toString()
}
