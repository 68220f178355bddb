/*
 * Lists the row kinds the settings screen can show: a titled section and a person radio group.
 * Each variant also implements the data interface its item adapter expects, so the activity passes
 * it in without conversion.
 */
package fr.lantabex.pulsar.edocumentsred.ui.contracts.settings.adapters

import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsPerson
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter.SectionSubtitleData
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

sealed interface ContractsSettingsEntry {
    data class SectionWithSubTitle(
            override val title: StringFactory,
            override val subTitle: StringFactory? = null
    ) : ContractsSettingsEntry,
            SectionSubtitleData

    data class PersonRadioGroup(
            override val items: List<EdocumentsPerson>,
            override val selectedIndex: Int
    ) : ContractsSettingsEntry,
            ContractSettingsRadioGroupData
}
