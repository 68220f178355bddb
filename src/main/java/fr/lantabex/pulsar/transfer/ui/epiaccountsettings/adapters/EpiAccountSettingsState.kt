package fr.lantabex.pulsar.transfer.ui.epiaccountsettings.adapters

import fr.lantabex.pulsar.sdk.ui.mvi.State

/** The Wero account settings: loading, the rows, the enrolment done, or an error's message. */
sealed interface EpiAccountSettingsState : State {
    object Loading : EpiAccountSettingsState
    data class Result(val data: List<EpiAccountSettingsEntry>) : EpiAccountSettingsState
    object Success : EpiAccountSettingsState
    data class Error(val errorMessage: String?) : EpiAccountSettingsState
}
