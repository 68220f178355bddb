/*
 * Builds the contactred module's configuration from its parameter keys, default feature flags and
 * navigation routes. findContactRedModule finds that module again by its name in the overall
 * configuration.
 */
package fr.lantabex.pulsar.contactred.configuration

import fr.lantabex.pulsar.contactred.R
import fr.lantabex.pulsar.contactred.presentation.sample.GetMsiInfoSampleActivity
import fr.lantabex.pulsar.contactred.ui.appointment.ContactAppointmentActivity
import fr.lantabex.pulsar.contactred.ui.msi.main.MsiMainActivity
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

private val paramKeys = listOf(
        ContactRedParams.MESSAGING_LEGAL_CONVERSATION_KEY,
        ContactRedParams.MSI_WEBVIEW_URL_KEY
)

/**
 * The legal conversation messaging feature is off unless the configuration turns it on.
 */
private val featureDefaults = mapOf(
        ContactRedFeatures.MESSAGING_LEGAL_CONVERSATION to false
)

/**
 * Both the mailbox key and the mail-to key open the same activity.
 */
private val routes = mapOf(
        NavigationKey.CONTACT_MAILBOX to MsiMainActivity::class.java,
        NavigationKey.CONTACT_MAIL_TO to MsiMainActivity::class.java,
        NavigationKey.CONTACT_APPOINTMENT_BOOKING to ContactAppointmentActivity::class.java,
        NavigationKey.DEV_HISTORICAL_SAMPLE to GetMsiInfoSampleActivity::class.java
)

// Declared after the collections it uses, since top-level properties initialize in file order
val moduleConfiguration = ModuleConfiguration(
        name = "contactred",
        label = stringFactoryOf(R.string.contactred_module_name),
        params = paramKeys,
        features = featureDefaults,
        routes = routes
)

/**
 * first throws NoSuchElementException if no module is named "contactred". The name must stay equal
 * to the one given in moduleConfiguration.
 */
internal fun PulsarConfiguration.findContactRedModule(): ModuleConfiguration = modules
        .first { it.name == "contactred" }
