/*
 * Reads the direct debit the search stored in the shared repository and loads its mandate's
 * history on the IO dispatcher, publishing Loading, then Content or, on any failure, Error.
 */
package fr.lantabex.pulsar.directdebit.ui.detail

import fr.lantabex.pulsar.directdebit.domain.repository.DirectDebitRepository
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import unnamed.DetailState
import unnamed.UiState

/**
 * The detail of the direct debit chosen in the search, with the history of its mandate.
 */
class DirectDebitDetailViewModel(
    dispatcherProvider: DispatcherProvider,
    private val repository: DirectDebitRepository
) : BaseViewModel<UiState, Effect>(dispatcherProvider, DetailState.Initial) {

    fun start() {
        // With no chosen direct debit there is nothing to show, so it goes straight to Error and
        // no request starts.
        val directDebit = repository.selected ?: return updateState(DetailState.Error)
        updateState(DetailState.Loading)
        withIoDispatcher({
            updateState(DetailState.Content(directDebit, repository.history(directDebit.mandateId)))
        }, { updateState(DetailState.Error) })
    }
}
