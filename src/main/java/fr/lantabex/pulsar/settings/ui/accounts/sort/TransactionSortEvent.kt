package fr.lantabex.pulsar.settings.ui.accounts.sort

import fr.lantabex.pulsar.sdk.ui.mvi.State

/**
 * The transaction sort screen's states: loading (isLoading while a new choice is saved), then the
 * choice (by accounting date or not) and whether it differs from the saved one.
 */
sealed class TransactionSortEvent : State {
    data class Loading(val isLoading: Boolean = false) : TransactionSortEvent()

    data class Result(val selectedAccountingDate: Boolean, val modified: Boolean) : TransactionSortEvent()
}
