package fr.lantabex.pulsar.greencoach.ui.carbonfootprinthub.adapters

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * An entry of the carbon footprint hub's menu: a text, or a card (simulator or convertor) that
 * runs its action when clicked.
 */
sealed class GreenCoachCarbonFootprintHubMenuEntry

class GreenCoachMenuHubTextItem(@StringRes val text: Int) : GreenCoachCarbonFootprintHubMenuEntry()

class AdemeSimulator(
    @StringRes val title: Int,
    @StringRes val description: Int,
    @DrawableRes val icon: Int,
    val onClick: () -> Unit
) : GreenCoachCarbonFootprintHubMenuEntry()
