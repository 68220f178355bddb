/*
 * Splits a card number into groups of four joined by " - ", and can strip those separators back
 * out of the stored value.
 */
package fr.lantabex.pulsar.transfer.ui.utils.formatter

class CardNumberFormatter : TextSpecialFormatter() {

    override fun format(valueToReformat: String): String {
        var res = valueToReformat
        // Each cut point is 7 characters past the last, four digits plus the three-character
        // separator, giving cuts at 4, 11 and 18. So "1234567890123456" becomes "1234 - 5678 -
        // 9012 - 3456", and an input of exactly 4 characters ends with a trailing separator.
        if (res.length >= 4) res = res.substring(0, 4) + separator() + res.substring(4, res.length)
        if (res.length >= 11) res = res.substring(0, 11) + separator() + res.substring(11, res.length)
        if (res.length >= 18) res = res.substring(0, 18) + separator() + res.substring(18, res.length)
        return res
    }

    fun stripSeparators(): String {
        return value.replace(separator(), "")
    }

    override fun separator(): String = " - "

    override fun getTypeName(): String = "CARD_NUMBER"

    companion object
}
