package fr.lantabex.pulsar.ui.widget.country

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows the selected country's dial code (and its flag); a click lists the countries of
 * [CountryEnum] to pick another one, when the choice is enabled.
 */
class CountryCodePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    interface ChangedCountryListener {
        fun onChangedCountry()
    }

    private var selected = CountryEnum.FRANCE
    private var flagEnabled = true
    private var changedCountryListener: ChangedCountryListener? = null

    /** ISO code of the selected country, e.g. "FR". */
    val selectedCountryCode: String
        get() = selected.isoCode

    /** Dial code of the selected country with its "+", e.g. "+33". */
    val selectedCountryPhoneCode: String
        get() = "+${selected.dialCode}"

    /** [selectedCountryPhoneCode], under the name some screens give it. */
    val selectedPhoneCountry: String
        get() = selectedCountryPhoneCode

    init {
        setOnClickListener { showChoice() }
        render()
    }

    fun configure(countryChoiceEnabled: Boolean, flagEnabled: Boolean) {
        this.flagEnabled = flagEnabled
        setPickerEnabled(countryChoiceEnabled)
        render()
    }

    fun setup(countryChoiceEnabled: Boolean) = configure(countryChoiceEnabled, flagEnabled)

    fun setPickerEnabled(isEnabled: Boolean) {
        isClickable = isEnabled
        setEnabled(isEnabled)
    }

    fun setOnChangedCountry(listener: ChangedCountryListener?) {
        changedCountryListener = listener
    }

    private fun showChoice() {
        val countries = CountryEnum.values()
        AlertDialog.Builder(context)
            .setSingleChoiceItems(countries.map { label(it) }.toTypedArray(), selected.ordinal) { dialog, which ->
                dialog.dismiss()
                select(countries[which])
            }
            .show()
    }

    private fun select(country: CountryEnum) {
        if (country == selected) return
        selected = country
        render()
        changedCountryListener?.onChangedCountry()
    }

    private fun render() {
        text = if (flagEnabled) "${flag(selected)} ${label(selected)}" else label(selected)
    }

    private fun label(country: CountryEnum) = "${country.displayName} (+${country.dialCode})"

    // The flag emoji: the ISO code's two letters as regional indicator symbols
    private fun flag(country: CountryEnum) =
        country.isoCode.map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
}
