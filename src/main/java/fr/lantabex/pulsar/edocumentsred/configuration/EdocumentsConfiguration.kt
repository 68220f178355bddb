/*
 * Defines the edocumentsred module's configuration: a fixed map of feature flags and a map from
 * navigation keys to activities, combined once into a single ModuleConfiguration. getConfiguration
 * returns that same instance, and findModuleConfiguration finds it again by name inside a
 * PulsarConfiguration.
 */
package fr.lantabex.pulsar.edocumentsred.configuration

import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.documents.DocumentsMainActivity
import fr.lantabex.pulsar.edocumentsred.ui.main.EdocumentsHubActivity
import fr.lantabex.pulsar.edocumentsred.ui.ribiban.RibIbanMainActivity
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.comingsoon.ComingSoonActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory

/**
 * Every flag is on except DOCUMENT_MORAL_PERSON.
 */
private val featureFlags = mapOf(
    EdocumentsFeatures.CONTRACTS_FEATURE to true,
    EdocumentsFeatures.DOCUMENT_FEATURE to true,
    EdocumentsFeatures.DOCUMENT_FEATURE_NOTIFICATION_FREQUENCY to true,
    EdocumentsFeatures.DOCUMENT_FEATURE_INSURANCES to true,
    EdocumentsFeatures.DOCUMENTS_SYNTHESIS_SUBSCRIPTION_FEATURE to true,
    EdocumentsFeatures.RIB_IBAN_FEATURE to true,
    EdocumentsFeatures.DOCUMENT_MORAL_PERSON to false
)

/**
 * The e-documents enrolment key opens the shared coming-soon screen instead of one of this
 * module's screens.
 */
private val navigationActivities = mapOf(
    NavigationKey.DOCS_MAIN to EdocumentsHubActivity::class.java,
    NavigationKey.DOCS_IBAN_LIST to RibIbanMainActivity::class.java,
    NavigationKey.DOCS_E_DOCS_ENROLMENT to ComingSoonActivity::class.java,
    NavigationKey.DOCS_DIGITAL to DocumentsMainActivity::class.java
)

private val configuration = ModuleConfiguration(
    "edocumentsred",
    R.string.edocuments_module_name.toStringFactory(),
    featureFlags,
    navigationActivities
)

fun getConfiguration(): ModuleConfiguration {
    return configuration
}

/**
 * Uses the same name string as the configuration above, and throws NoSuchElementException if no
 * registered module has that name.
 */
fun PulsarConfiguration.findModuleConfiguration(): ModuleConfiguration
    = this.modules.first { it.name == "edocumentsred" }
