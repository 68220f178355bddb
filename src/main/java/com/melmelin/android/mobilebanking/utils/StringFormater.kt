package com.melmelin.android.mobilebanking.utils

private val separator = " "
private val empty : String = ""

/**
 * Returns the string without separators, where a separator is added every 2 characters
 */
fun String?.groupIntoPairs(): String {
    if (this == null) {
        return empty;
    }

    val cleanString = this.replace(separator, empty)
    if (cleanString.isEmpty()) {
        return empty;
    }

    val sb = StringBuilder()
    sb.append(cleanString[0])

    for (i in 1 .. cleanString.length -1) {
        if (i % 2 == 0) {
            sb.append(separator)
        }
        sb.append(cleanString[i])
    }

    return sb.toString()
}
