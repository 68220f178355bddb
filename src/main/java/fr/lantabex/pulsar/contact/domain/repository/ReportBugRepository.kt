/*
 * Reads the contact module's parameters from the configuration when the Single is subscribed,
 * keeping only those whose value is a String.
 */
package fr.lantabex.pulsar.contact.domain.repository

import fr.lantabex.pulsar.contact.configuration.findContactModule
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import io.reactivex.Single

/**
 * The report's feature parameters (REPORT_BUG_PARAMETERS): the contact module's parameters, each
 * by its name.
 */
class ReportBugRepository(private val configuration: PulsarConfiguration) {

    fun getFeatureDigitalParams(): Single<Map<String, String>> = Single.fromCallable {
        val module = configuration.findContactModule()
        // Every ContactParams entry is tried, and a missing or non-String value drops that key, so
        // the map can hold fewer entries than the enum.
        fr.lantabex.pulsar.contact.configuration.ContactParams.entries
            .mapNotNull { key -> (module.getParam(key) as? String)?.let { key.name to it } }.toMap()
    }
}
