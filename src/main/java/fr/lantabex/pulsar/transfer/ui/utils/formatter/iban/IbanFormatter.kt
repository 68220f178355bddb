/*
 * Formats, validates, masks and repairs IBAN strings. Validation removes spaces and uppercases the
 * string, then checks its shape and the country pattern from IbanCountryEnum. It then recomputes
 * the two-digit mod-97 check key and compares it with characters 2 and 3. fixLookalikeCharacters
 * and IbanScore both run that check through the shared instance in TextFormatterFactory. format
 * groups any string into blocks of four separated by single spaces.
 */
package fr.lantabex.pulsar.transfer.ui.utils.formatter.iban

import fr.lantabex.pulsar.transfer.ui.utils.formatter.TextFormatterFactory
import fr.lantabex.pulsar.transfer.ui.utils.formatter.TextSpecialFormatter
import java.math.BigInteger
import java.util.Locale

class IbanFormatter : TextSpecialFormatter() {

    /**
     * Works on the stored value field, not on an argument. isValid uses it only when it is given
     * an empty string.
     */
    private fun stripSeparators(): String {
        return value.replace(separator(), "")
    }

    private fun computeCheckKey(shifted: String): String {
        val ibanLettersTranslated = IbanLettersEnum.lettersToDigits(IbanCountryEnum.ignoredCharactersRegex.replace(shifted, ""))
        // The input must already have its key moved to the end as "00". Letters become digits
        // through IbanLettersEnum, and the key is 98 minus the remainder mod 97. A remainder of 90
        // gives 8, which is padded to "08".
        val value = BigInteger("98") - (BigInteger(ibanLettersTranslated) % BigInteger("97"))
        val stringValue = value.toString()
        return stringValue.let {
            if (it.length < 2) "0$it" else it
        }
    }

    /**
     * Rejects strings of 5 characters or fewer and strings without two leading letters. Because of
     * this check, the substrings taken in hasValidChecksum cannot run out of range.
     */
    private fun hasValidShape(iban: String): Boolean {
        return iban.length > 5 && iban[0].isLetter() && iban[1].isLetter()
    }

    private fun hasValidChecksum(iban: String): Boolean {
        if (!hasValidShape(iban)) return false
        val countryCode = iban.take(2)
        val regex = IbanCountryEnum.fromCountryCode(countryCode)?.ibanRegex
        // An unknown country code gives a null regex, so then only the checksum decides.
        if (regex != null && !Regex(regex).matches(iban)) return false
        // Moves the country code to the end with "00" in place of the key, for example "AB12CDEF"
        // becomes "CDEFAB00". The key computed from that must equal the original characters 2 and
        // 3.
        return computeCheckKey(iban.substring(4, iban.length) + iban.substring(0, 2) + "00") == iban.substring(2, 4)
    }

    override fun format(valueToReformat: String): String {
        var res = valueToReformat
        // Each cut point is 5 past the last, four characters plus one space, so up to eight spaces
        // are added. "AB12345678" becomes "AB12 3456 78", and anything past 36 original characters
        // stays unsplit.
        if (res.length >= 4) res = res.substring(0, 4) + separator() + res.substring(4, res.length)
        if (res.length >= 9) res = res.substring(0, 9) + separator() + res.substring(9, res.length)
        if (res.length >= 14) res = res.substring(0, 14) + separator() + res.substring(14, res.length)
        if (res.length >= 19) res = res.substring(0, 19) + separator() + res.substring(19, res.length)
        if (res.length >= 24) res = res.substring(0, 24) + separator() + res.substring(24, res.length)
        if (res.length >= 29) res = res.substring(0, 29) + separator() + res.substring(29, res.length)
        if (res.length >= 34) res = res.substring(0, 34) + separator() + res.substring(34, res.length)
        if (res.length >= 39) res = res.substring(0, 39) + separator() + res.substring(39, res.length)

        return res
    }

    fun formatOrDefault(input: String?): String = format(input ?: value)

    /** The IBAN formatted with its middle hidden: only the country, the key and the last four characters show. */
    fun mask(iban: String): String =
        if (iban.length <= 8) format(iban) else format(iban.take(4) + "*".repeat(iban.length - 8) + iban.takeLast(4))

    /**
     * tries to fix a broken iban by replacing letters of the check key and of the bban
     * with the digits they look like (for example "I" and "1")
     * and returns the first candidate that is a valid iban, or null
     */
    fun fixLookalikeCharacters(iban: String): String? {
        val countryCode = iban.take(2) // example: "AA" in "AA1234I156"
        // The input needs at least 4 characters or these substrings throw. Only the key is
        // uppercased here, so a lowercase letter in the BBAN is never replaced.
        val checkKey = iban.substring(2..3).uppercase(Locale.getDefault())

        val bban = iban.substring(4)

        // Tries each letter and digit pair in list order and returns the first valid candidate.
        // For each pair, the changed key with the original BBAN is tried before the version where
        // the BBAN is changed too.
        digitLetters.forEachIndexed { idx, letter ->
            val replacement = digitReplacements[idx]

            val newCheckKey = checkKey.replace((letter), replacement)
            val newBban = bban.replace((letter), replacement)

            val withKey = countryCode + newCheckKey + bban
            if (TextFormatterFactory.ibanFormatter.isValid(withKey)) return withKey

            val withKeyAndBban = countryCode + newCheckKey + newBban
            if (TextFormatterFactory.ibanFormatter.isValid(withKeyAndBban)) return withKeyAndBban

            // when the check key changed, also try a second replacement on it
            if (newCheckKey == checkKey) return@forEachIndexed

            // A second pass applies every pair again on top of the already changed key. A key "IS"
            // becomes "1S" on the first pass, and the inner pair S to 8 then gives "18".
            digitLetters.forEachIndexed forEachInnerIndexed@{ innerIdx, innerLetter ->
                val innerReplacement = digitReplacements[innerIdx]
                val withInnerKey = countryCode + newCheckKey.replace((innerLetter), innerReplacement) + bban
                if (TextFormatterFactory.ibanFormatter.isValid(withInnerKey)) return withInnerKey
                val withInnerKeyAndBban =
                    countryCode + newCheckKey.replace((innerLetter), innerReplacement) + newBban
                if (TextFormatterFactory.ibanFormatter.isValid(withInnerKeyAndBban)) return withInnerKeyAndBban
            }
        }

        return null
    }

    /**
     * removes unwanted characters from a detected string and replaces "o" with "0"
     */
    fun cleanIbanCandidate(
        stringDetected: String
    ): String {
        // Only lowercase "o" is turned into a zero. An uppercase "O" is left for
        // fixLookalikeCharacters to handle.
        return IbanCountryEnum.ignoredCharactersRegex.replace(stringDetected, "").replace("o", "0")
    }

    /**
     * scores how closely the given string looks like an iban
     */
    fun scoreIban(ibanToTransform: String): IbanScore {
        return IbanScore.fromIban(ibanToTransform)
    }

    /** Whether [candidate] is a card number (16 digits), which no IBAN is. */
    fun isCardNumber(candidate: String): Boolean = Regex("\\d{16}").matches(candidate)

    fun hasTooManyInvalidChars(iban: String): Boolean {
        val notValidChar = IbanCountryEnum.validCharactersRegex.replace(iban, "")
        return iban.length / 2 > notValidChar.length
    }

    /**
     * An empty argument makes this check the stored value instead. Spaces are removed and the text
     * is uppercased before the checksum check, so formatted and lowercase input pass the same way.
     */
    fun isValid(iban: String): Boolean {
        val ibanToCheck = if (iban.isEmpty()) stripSeparators() else iban
        val fixedIban = ibanToCheck.replace(separator(), "")
        return hasValidChecksum(fixedIban.uppercase(Locale.getDefault()))
    }

    override fun separator(): String = " "

    override fun getTypeName(): String = "IBAN"

    companion object {
        /**
         * This list and digitReplacements are read in parallel by index, so both must keep the
         * same length and order. A letter repeats once for each digit it may stand for.
         */
        private val digitLetters =
            listOf(
                'I',
                'I',
                'O',
                'S',
                'S',
                'S',
                'S',
                'B',
                'B',
                'A',
                'T'
            )
        private val digitReplacements =
            listOf(
                '1',
                '7',
                '0',
                '8',
                '3',
                '6',
                '5',
                '3',
                '8',
                '4',
                '7'
            )
    }
}
