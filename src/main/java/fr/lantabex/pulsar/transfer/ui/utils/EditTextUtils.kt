package fr.lantabex.pulsar.transfer.ui.utils

import android.text.Editable
import android.text.InputFilter
import android.widget.EditText
import java.text.Normalizer

/** The text rules of the transfer forms: the SEPA character set and amounts. */
object EditTextUtils {

    /** The characters a SEPA transfer may carry in its labels and references. */
    private val sepaAllowed = Regex("[A-Za-z0-9/\\-?:().,'+ ]")

    /** The characters outside the SEPA set. */
    fun specialCharactersRegex() = Regex("[^A-Za-z0-9/\\-?:().,'+ ]")

    /** [text] without accents, each character outside the SEPA set dropped. */
    fun normalize(text: String): String =
        Normalizer.normalize(text, Normalizer.Form.NFD)
            .replace(Regex("\\p{M}"), "")
            .filter { sepaAllowed.matches(it.toString()) }

    /** A filter that keeps only the characters of the SEPA set, accents removed. */
    fun createInputFilter() = InputFilter { source, start, end, _, _, _ ->
        val typed = source.subSequence(start, end).toString()
        val kept = normalize(typed)
        if (kept == typed) null else kept
    }

    /**
     * Keeps an amount as the user types it readable: a dot becomes a comma, only one comma stays,
     * with at most two decimals after it.
     */
    fun formatAmountText(s: Editable?, editText: EditText) {
        s ?: return
        val text = s.toString()
        var formatted = text.replace('.', ',').filter { it.isDigit() || it == ',' }
        val comma = formatted.indexOf(',')
        if (comma >= 0) {
            formatted = formatted.substring(0, comma + 1) + formatted.substring(comma + 1).replace(",", "").take(2)
            if (comma == 0) formatted = "0$formatted"
        }
        if (formatted != text) {
            s.replace(0, s.length, formatted)
            editText.setSelection(minOf(formatted.length, editText.text.length))
        }
    }
}
