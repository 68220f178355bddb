/*
 * Describes one person's subscription switch: whether it is enabled and initially checked (both
 * mutable), whether subscribing is allowed, and an optional change callback.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter

import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsPerson

data class SubscriptionStateEntry(
        val person: EdocumentsPerson,
        var isEnabled: Boolean,
        var isInitiallyChecked: Boolean,
        val isSubscriptionEnabled: Boolean = true,
        val onPersonSubscriptionSwitchChange: ((EdocumentsPerson, Boolean) -> Unit)? = null
)
