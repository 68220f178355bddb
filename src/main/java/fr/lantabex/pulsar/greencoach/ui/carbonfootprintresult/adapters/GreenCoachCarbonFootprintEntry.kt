package fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult.adapters

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The rows of the carbon footprint result: a picture, a text, a category that opens its page, and
 * the buttons.
 */
sealed class GreenCoachCarbonFootprintEntry {
    data class IlluItem(@DrawableRes val image: Int) : GreenCoachCarbonFootprintEntry()
    data class TextItem(val text: StringFactory) : GreenCoachCarbonFootprintEntry()
    class RowItem(@StringRes val title: Int, val onClick: () -> Unit) : GreenCoachCarbonFootprintEntry()
    class ButtonItem(@StringRes val label: Int, val onClick: () -> Unit) : GreenCoachCarbonFootprintEntry()
    class ButtonTertiaryItem(@StringRes val label: Int, val onClick: () -> Unit) : GreenCoachCarbonFootprintEntry()
}
