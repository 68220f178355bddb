package fr.lantabex.pulsar.ui.widget.country

/**
 * The countries that the phone number fields offer: ISO code, display name, international dial code
 * (without the "+") and the length of a national number written with its trunk prefix.
 */
enum class CountryEnum(val isoCode: String, val displayName: String, val dialCode: String, val phoneNumberLength: Int) {
    FRANCE("FR", "France", "33", 10),
    BELGIUM("BE", "Belgique", "32", 9),
    GERMANY("DE", "Allemagne", "49", 10),
    SWITZERLAND("CH", "Suisse", "41", 10),
    UNITED_KINGDOM("GB", "Royaume-Uni", "44", 11),
    SPAIN("ES", "Espagne", "34", 9),
    ITALY("IT", "Italie", "39", 10),
    PORTUGAL("PT", "Portugal", "351", 9),
    LUXEMBOURG("LU", "Luxembourg", "352", 9),
    ANDORRA("AD", "Andorre", "376", 6),
    MONACO("MC", "Monaco", "377", 8);

    val label: String get() = displayName

    companion object {
        /** The country of ISO code [isoCode]; NoSuchElementException for a code not listed here. */
        fun getEnum(isoCode: String): CountryEnum = entries.first { it.isoCode == isoCode }
    }
}
