/*
 * Checks that the formatters build amount strings with grouped thousands and a currency symbol,
 * and phone numbers spaced by pairs after their prefix.
 */
package fr.lantabex.pulsar.ui.utils.formatter

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class FormatterTest {

    @Test
    fun amountsGroupThousandsAndShowDecimalsOnlyWhenThereAreSome() {
        // The expected separators are the French ones, so the default locale is switched and then
        // restored in finally so that other tests are not affected.
        val default = Locale.getDefault()
        Locale.setDefault(Locale.FRANCE)
        try {
            // Whole amounts show no decimals and default to the euro sign, while 12.5 shows two
            // decimals, as 12,50.
            assertEquals("1 250\u00a0€", AmountFormatter.formatDecimal(1250.0))
            assertEquals("12,50\u00a0$", AmountFormatter.formatDecimal(12.5, "$"))
        } finally {
            Locale.setDefault(default)
        }
    }

    @Test
    fun phoneNumbersAreSpacedByPairsAfterTheirPrefix() {
        assertEquals("06 12 34 56 78", PhoneNumberFormatter.formatShortNumber("0612345678"))
        assertEquals("+33 6 12 34 56 78", PhoneNumberFormatter.formatShortNumber("+33612345678"))
    }
}
