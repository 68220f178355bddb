/*
 * The contract for a section header: a required title and an optional subtitle.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface SectionSubtitleData {
    val title: StringFactory
    val subTitle: StringFactory?
}
