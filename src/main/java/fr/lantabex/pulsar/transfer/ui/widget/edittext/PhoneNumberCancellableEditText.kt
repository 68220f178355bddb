package fr.lantabex.pulsar.transfer.ui.widget.edittext

import android.content.Context
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet

import fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils
import fr.lantabex.pulsar.ui.utils.formatter.PhoneNumberFormatter

class PhoneNumberCancellableEditText : CancellableEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * Runs for every constructor, right after the superclass call.
     */
    init {
        setupInput()
    }

    /**
     * Sets up phone number formatting, the input filters, the phone input type and the maximum length.
     */
    private fun setupInput() {
        // Without a country argument, the watcher formats for the default locale's country.
        addTextChangedListener(PhoneNumberFormattingTextWatcher())
        val newFilters = arrayOf(InputFilter.AllCaps(), EditTextUtils.createInputFilter())
        // Comes before the filter assignment, because setMaxLengthEditText replaces the whole filter
        // array.
        setMaxLengthEditText(50)
        filters = filters + newFilters
        setInputType(InputType.TYPE_CLASS_PHONE)
    }


    /**
     * Validates the current text.
     */
    fun isPhoneNumberValid(): Boolean = PhoneNumberFormatter.isValidPhoneNumber("$text")

}
