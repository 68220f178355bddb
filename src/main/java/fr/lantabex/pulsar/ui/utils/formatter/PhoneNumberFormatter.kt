/*
 * Formats and checks phone numbers. It pairs the last eight characters behind a split prefix,
 * leaves national formatting and SMS-address checks to PhoneNumberUtils, and puts a spaced country
 * code before a number's remaining characters.
 */
package fr.lantabex.pulsar.ui.utils.formatter

import android.telephony.PhoneNumberUtils
import java.util.Locale
import kotlin.text.Regex

object PhoneNumberFormatter {

    private val allowedCharsRegex = Regex("[0-9 ()+-]*")
    val disallowedCharsRegex = Regex("[^0-9()+-]*")

    /**
     * For example, "+33612345678" has the prefix "+336", which is split into "+33 6", and the tail
     * "12 34 56 78", giving "+33 6 12 34 56 78". A prefix of two characters or fewer stays whole,
     * and with eight or fewer characters the prefix is empty and trim drops the leading space.
     */
    fun formatShortNumber(phoneNumberToReformat: String): String {
        // Everything before the last 8 digits is treated as the prefix
        val frenchNumberPrefix =
            phoneNumberToReformat
                .take((phoneNumberToReformat.length - 8).coerceAtLeast(0))
        val frenchNumberPrefixWithSpace =
            if (frenchNumberPrefix.length > 2) {
                frenchNumberPrefix.dropLast(1) + ' ' + frenchNumberPrefix.takeLast(1)
            } else {
                frenchNumberPrefix
            }

        val unprefixedPhoneNumberToReformatChunks =
            phoneNumberToReformat
                .takeLast(8.coerceAtMost(phoneNumberToReformat.length))
                .chunked(2)
        val unprefixedPhoneNumberToReformatChunksWithSpace =
            unprefixedPhoneNumberToReformatChunks
                .joinToString(separator = " ")

        return (frenchNumberPrefixWithSpace + ' ' + unprefixedPhoneNumberToReformatChunksWithSpace).trim()
    }

    fun formatNational(phoneNumberToReformat: String) =
        PhoneNumberUtils.formatNumber(phoneNumberToReformat, Locale.FRANCE.country) ?: phoneNumberToReformat

    fun isValidPhoneNumber(phoneNumberToVerify: String) =
        PhoneNumberUtils.isWellFormedSmsAddress(phoneNumberToVerify) && allowedCharsRegex.matches(phoneNumberToVerify)

    /**
     * substring throws StringIndexOutOfBoundsException when the number is shorter than
     * phoneCountryCode.
     */
    fun formatWithCountryCode(phoneNumberToReformat: String, phoneCountryCode: String) =
        (phoneCountryCode + ' ' + phoneNumberToReformat.substring(phoneCountryCode.length)).trim()

}
