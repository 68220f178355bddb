/*
 * An IBAN field: a special-format cancellable input that forces uppercase, adds a shared input
 * filter and takes its formatting and validation from IbanFormatter.
 */
package fr.lantabex.pulsar.transfer.ui.widget.edittext

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet

import fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils
import fr.lantabex.pulsar.transfer.ui.utils.formatter.iban.IbanFormatter

class IbanCancellableEditText : SpecialFormatCancellableEditText {
    private lateinit var _formatter: IbanFormatter
    /**
     * The formatter is created on first access and not in an initializer, because the base
     * constructors already call setText, which reads it before this class's property initializers
     * have run.
     */
    override val specialFormatter: IbanFormatter
        get() {
            if (!::_formatter.isInitialized) {
                _formatter = IbanFormatter()
            }
            return _formatter
        }

    override val FORMAT_LENGTH: Int
        get() = 39

    private fun setupFilters() {
        // Appends to the existing filters, so any length filter installed by the base constructor
        // is kept.
        val newFilter: Array<InputFilter> = filters + InputFilter.AllCaps() + EditTextUtils.createInputFilter()
        filters = newFilter
    }

    constructor(context: Context) : super(context) {
        setupFilters()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setupFilters()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        setupFilters()
    }

    fun isIbanValid(iban: String = ""): Boolean = specialFormatter.isValid(iban)
}
