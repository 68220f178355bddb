package fr.lantabex.pulsar.settings.ui.main.adapters

import androidx.annotation.StringRes
import fr.lantabex.pulsar.settings.ui.main.SettingsItem

/**
 * A row of the settings menu (MenuBuilder builds them).
 */
abstract class SettingMenuEntry : SettingsItem

/**
 * What a switch row of the settings menu turns on or off.
 */
enum class ActionType {
    IDENTIFIER,
    BIOMETRY
}

/**
 * A switch row; [isChecked] follows the user's taps.
 */
class SwitchDetailEntry(
    val actionType: ActionType,
    var isChecked: Boolean,
    @StringRes val title: Int
) : SettingMenuEntry()
