package fr.lantabex.pulsar.settings.ui.main

/**
 * A row of the settings screen's list (SettingsContract.View.showEntries).
 */
interface SettingsItem
