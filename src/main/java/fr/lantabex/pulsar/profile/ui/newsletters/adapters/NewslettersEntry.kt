package fr.lantabex.pulsar.profile.ui.newsletters.adapters

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.ui.adapters.InfoBoxAdapterData
import fr.lantabex.pulsar.ui.adapters.SectionAdapterData
import fr.lantabex.pulsar.ui.adapters.SwitchAdapterData

/**
 * A row of the newsletters screen, as its contract hands the rows to the view: the screen's
 * [Title], a medium's opt-in switch ([Details]), a [Section] that leads elsewhere (keyed by its
 * title) and an [InfoBox]. Written from the screen, which shows each kind with its adapter.
 */
sealed class NewslettersEntry {
    data class Title(override val title: StringFactory) : NewslettersEntry(), SectionAdapterData

    data class Details(override val label: StringFactory, override val isChecked: Boolean) :
        NewslettersEntry(), SwitchAdapterData

    data class Section(@StringRes val title: Int) : NewslettersEntry()

    data class InfoBox(override val title: StringFactory, override val text: StringFactory) :
        NewslettersEntry(), InfoBoxAdapterData
}
