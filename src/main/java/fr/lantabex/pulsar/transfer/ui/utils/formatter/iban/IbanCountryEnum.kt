package fr.lantabex.pulsar.transfer.ui.utils.formatter.iban

/** The IBAN of each SEPA country that the transfer forms accept: its length and its form. */
enum class IbanCountryEnum(val countryCode: String, val ibanLength: Int, val ibanRegex: String) {
    FR("FR", 27, "FR\\d{12}[A-Z0-9]{11}\\d{2}"),
    MC("MC", 27, "MC\\d{12}[A-Z0-9]{11}\\d{2}"),
    DE("DE", 22, "DE\\d{20}"),
    BE("BE", 16, "BE\\d{14}"),
    ES("ES", 24, "ES\\d{22}"),
    IT("IT", 27, "IT\\d{2}[A-Z]\\d{10}[A-Z0-9]{12}"),
    LU("LU", 20, "LU\\d{5}[A-Z0-9]{13}"),
    NL("NL", 18, "NL\\d{2}[A-Z]{4}\\d{10}"),
    PT("PT", 25, "PT\\d{23}"),
    CH("CH", 21, "CH\\d{7}[A-Z0-9]{12}");

    companion object {
        /** What an IBAN starts with: the country and the check digits. */
        val ibanPrefixRegex = Regex("[A-Z]{2}\\d{2}")
        /** Spaces and separators that an IBAN may be typed or printed with. */
        val ignoredCharactersRegex = Regex("[\\s\\-.]")
        /** The characters an IBAN is made of. */
        val validCharactersRegex = Regex("[^A-Z0-9]")

        fun fromCountryCode(countryCode: String): IbanCountryEnum? = entries.firstOrNull { it.countryCode == countryCode }
    }
}

/** The letters of an IBAN as the checksum reads them: A is 10, B 11, ... Z 35. */
object IbanLettersEnum {
    fun lettersToDigits(value: String): String = buildString {
        value.uppercase().forEach { if (it.isLetter()) append(it - 'A' + 10) else append(it) }
    }
}
