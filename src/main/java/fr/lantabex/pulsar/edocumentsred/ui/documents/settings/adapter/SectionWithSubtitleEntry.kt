/*
 * A plain data implementation of SectionSubtitleData; a null subTitle makes the header hide its
 * subtitle.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

data class SectionWithSubtitleEntry(
        override val title: StringFactory,
        override val subTitle: StringFactory?
) : SectionSubtitleData
