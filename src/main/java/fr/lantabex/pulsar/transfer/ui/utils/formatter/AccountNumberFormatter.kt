/*
 * Prefixes an account number with "n°"; formatOrDefault falls back to the stored value field when
 * the input is null.
 */
package fr.lantabex.pulsar.transfer.ui.utils.formatter

class AccountNumberFormatter : TextSpecialFormatter() {

    override fun format(valueToReformat: String): String = separator() + valueToReformat

    fun formatOrDefault(input: String?): String = format(input ?: value)

    override fun separator(): String = "n°"

    override fun getTypeName(): String = "ACCOUNT_NUMBER"

    companion object
}
