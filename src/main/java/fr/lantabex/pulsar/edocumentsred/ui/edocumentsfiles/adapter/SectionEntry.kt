package fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.adapter

/**
 * The header of a section of the documents list: its date title.
 */
internal data class SectionEntry(val title: String) : EdocumentInformationEntry
