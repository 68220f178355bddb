package fr.lantabex.pulsar.digitalbox.ui.filterdocumentlist

import java.time.LocalDate

/**
 * The search of the digital box's documents: the period and, when chosen, the document type and
 * label.
 */
data class DigitalBoxFilter(
    val startDate: LocalDate?,
    val endDate: LocalDate?,
    val documentType: DocumentClassification?,
    val documentLabel: DocumentClassification?
)

/** A document type or label the search can choose. */
data class DocumentClassification(val code: String, val label: String)
