package fr.lantabex.pulsar.transfer.ui.epiaccountsettings.adapters

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.ui.adapters.SectionAdapterData

/** A row of the Wero account settings: a title, a text, a contact detail to edit, the account credited. */
sealed interface EpiAccountSettingsEntry {

    data class LabelTitle(override val title: StringFactory) : EpiAccountSettingsEntry, SectionAdapterData

    data class LabelText(val text: StringFactory) : EpiAccountSettingsEntry, SectionAdapterData {
        override val title: StringFactory get() = text
    }

    data class EditInfoItem(
        @StringRes val label: Int,
        val value: StringFactory,
        val actionType: ActionType
    ) : EpiAccountSettingsEntry

    data class TransferAccountInfo(
        val label: String,
        val iban: String,
        val amount: String,
        val actionType: ActionType
    ) : EpiAccountSettingsEntry
}

/** What a tap on a row of the Wero account settings opens. */
enum class ActionType { GO_TO_EDIT_PHONE, GO_TO_EDIT_EMAIL, GO_TO_ACCOUNTS }
