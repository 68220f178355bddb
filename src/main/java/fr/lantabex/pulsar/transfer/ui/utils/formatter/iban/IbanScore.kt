/*
 * Gives a candidate string a score from 0 to 100 for how much it looks like an IBAN. Strings whose
 * country code is known are scored against that country's regex and length. Unknown codes fall
 * back to the string's length. ownerLabel is never set here.
 */
package fr.lantabex.pulsar.transfer.ui.utils.formatter.iban

import fr.lantabex.pulsar.transfer.ui.utils.formatter.TextFormatterFactory

data class IbanScore(
    val score: Int = 0,
    val iban: String = "",
    val ownerLabel: String = ""
) {
    companion object {
        fun fromIban(ibanToTransform: String): IbanScore {
            // Strings under 5 characters score 0 without looking up the country.
            if (ibanToTransform.length < 5) return IbanScore(score = 0, iban = ibanToTransform)
            val countryCode = ibanToTransform.take(2)
            return IbanCountryEnum.fromCountryCode(countryCode)?.let {
                scoreWithRules(ibanToTransform, (it).ibanLength, Regex(it.ibanRegex))
            }
                ?: scoreFallback(ibanToTransform)
        }

        private fun scoreWithRules(iban: String, expectedLength: Int, regex: Regex): IbanScore {
            // This base is only used when the string is neither a regex match nor at or over the
            // expected length. A 20-character string whose first four characters match
            // ibanPrefixRegex scores 50 + 20 = 70, the same score as one that is too long.
            val regexBasedScore: Int = if (IbanCountryEnum.ibanPrefixRegex.matches(iban.take(4))) 50 else 30

            val score =
                when {
                    regex.matches(iban) && TextFormatterFactory.ibanFormatter.isValid(iban) -> 100
                    regex.matches(iban) -> 99
                    iban.length == expectedLength -> 90
                    iban.length > expectedLength -> 70
                    else -> regexBasedScore + iban.length
                }
            return IbanScore(score = score, iban = iban)
        }

        /**
         * Unknown countries score their length, capped at 100.
         */
        private fun scoreFallback(iban: String): IbanScore = IbanScore(minOf(iban.length, 100), iban)
    }
}
