package unnamed

import fr.lantabex.pulsar.directdebit.domain.model.DirectDebit
import fr.lantabex.pulsar.sdk.ui.mvi.State

/**
 * What a Compose screen shows.
 */
interface UiState : State

/**
 * The direct debit detail: nothing yet, loading, the direct debit with the history of its mandate,
 * or the error of the loading.
 */
sealed class DetailState : UiState {
    object Initial : DetailState()
    object Loading : DetailState()
    data class Content(val directDebit: DirectDebit, val history: List<DirectDebit>) : DetailState()
    object Error : DetailState()
}
