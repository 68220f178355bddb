package fr.lantabex.pulsar.digitalbox.datasource.repository

import fr.lantabex.pulsar.digitalbox.ui.filterdocumentlist.DocumentClassification
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.digitalbox.eligibility.ReadDigitalboxEligibilityV1ResponseMyApi
import fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.pdcsetting.FilterSettingsMyApi

/** The document types the search offers, from the digital space's filters. */
val documentClassificationsMapper: (FilterSettingsMyApi) -> List<DocumentClassification> =
    { settings -> settings.items.map { DocumentClassification(it.code, it.label) } }

/** Whether the customer's digital box can be used; an answer without it means no. */
val eligibilityMapper: (ReadDigitalboxEligibilityV1ResponseMyApi) -> Boolean = { it.eligible == true }

/** The signed-in user's bank. */
internal fun PulsarConfiguration.currentBank() = user
