/*
 * Declares an empty ConfigurationKey type for this module's features, holding no state.
 */
package fr.lantabex.pulsar.internationaloptionred.configuration

import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey

class InternationalOptionFeatures : ConfigurationKey
