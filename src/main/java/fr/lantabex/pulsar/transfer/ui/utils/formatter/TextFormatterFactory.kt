/*
 * Holds one shared instance of each formatter. The IBAN code calls ibanFormatter here for its
 * validity checks.
 */
package fr.lantabex.pulsar.transfer.ui.utils.formatter

import fr.lantabex.pulsar.transfer.ui.utils.formatter.iban.IbanFormatter

object TextFormatterFactory {

    val ibanFormatter = IbanFormatter()
    private val cardNumberFormatter = CardNumberFormatter()
    val accountNumberFormatter = AccountNumberFormatter()

}
