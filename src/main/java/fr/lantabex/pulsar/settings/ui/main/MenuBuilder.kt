package fr.lantabex.pulsar.settings.ui.main

import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.settings.R
import fr.lantabex.pulsar.settings.ui.main.adapters.ActionType
import fr.lantabex.pulsar.settings.ui.main.adapters.SettingMenuEntry
import fr.lantabex.pulsar.settings.ui.main.adapters.SwitchDetailEntry

/**
 * The rows of the settings menu by part. Only the security part has rows that the presenter names
 * (the saved identifier and the biometric sign-in switches); the other parts have none.
 */
class MenuBuilder(
    private val configuration: PulsarConfiguration,
    private val loginUseCase: LoginUseCase
) {

    fun isDiscreetModeAvailable(): Boolean = configuration.isFeatureEnabled(GeneralFeatures.DISCREET_MODE)

    fun headerEntries(): List<SettingMenuEntry>? = null

    fun accountEntries(data: SettingsData): List<SettingMenuEntry>? = null

    fun securityEntries(): List<SettingMenuEntry> = listOf(
        SwitchDetailEntry(ActionType.IDENTIFIER, loginUseCase.isIdentifierSaved(), R.string.login_settings_identifier_title),
        SwitchDetailEntry(ActionType.BIOMETRY, loginUseCase.isBiometryEnabled(), R.string.login_settings_biometry_title)
    )

    fun preferenceEntries(data: SettingsData): List<SettingMenuEntry>? = null

    fun footerEntries(): List<SettingMenuEntry>? = null
}
