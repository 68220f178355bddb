/*
 * Instant payment entry; enabled defaults to true and overrides the parent's open property.
 */
package fr.lantabex.pulsar.settings.ui.main.adapters

import fr.lantabex.pulsar.settings.R

data class InstantPaymentEntry(override val enabled: Boolean = true) : SettingEntry(enabled, R.string.settings_instantpayment_title, R.string.settings_instantpayment_subtitle)
