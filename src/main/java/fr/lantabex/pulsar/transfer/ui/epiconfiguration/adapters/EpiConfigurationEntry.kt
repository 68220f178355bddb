package fr.lantabex.pulsar.transfer.ui.epiconfiguration.adapters

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.ui.adapters.LabelAdapterData
import fr.lantabex.pulsar.ui.adapters.SwitchAdapterData

/** A row of the Wero settings: the enrolment switch, or a label that opens a page. */
sealed interface EpiConfigurationEntry {

    data class SwitchItem(
        override val isChecked: Boolean,
        val title: StringFactory,
        val isActivable: Boolean
    ) : EpiConfigurationEntry, SwitchAdapterData {
        override val label: StringFactory get() = title
    }

    data class LabelItem(
        val titleMessage: StringFactory,
        val actionType: ActionType
    ) : EpiConfigurationEntry, LabelAdapterData {
        override val label: StringFactory get() = titleMessage
    }
}

/** The page that a label row of the Wero settings opens. */
enum class ActionType { GOTOINFORMATIONS, GOTOCGU }
