/*
 * Setting entry titled from the transfer_ptop strings; enabled defaults to true.
 */
package fr.lantabex.pulsar.settings.ui.main.adapters

import fr.lantabex.pulsar.settings.R

data class PayLibEntry(override val enabled: Boolean = true) : SettingEntry(enabled, R.string.transfer_ptop_configuration_title, R.string.transfer_ptop_explanation_detail)
