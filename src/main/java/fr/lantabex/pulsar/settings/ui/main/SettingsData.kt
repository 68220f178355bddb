package fr.lantabex.pulsar.settings.ui.main

import fr.lantabex.pulsar.accounts.domain.model.Account

/**
 * What the settings menu is built from; the defaults stand when a source fails.
 */
data class SettingsData(
    val isDiscreetModeEnabled: Boolean = false,
    val isAdvancedBankingEnabled: Boolean = false,
    val isDeferredPaymentEnabled: Boolean = false,
    val isSortedByAccountingDate: Boolean = false,
    val accounts: List<Account> = emptyList()
)
