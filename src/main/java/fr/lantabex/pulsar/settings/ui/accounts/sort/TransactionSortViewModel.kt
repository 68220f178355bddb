/*
 * Loads the saved transaction-sort preference (sort by accounting date or not), tracks the user's
 * pending choice against it, and writes a new choice back. start() should run first: until it
 * reads the saved value on the IO dispatcher, both flags are false. Each change republishes a
 * Result state. Saving first shows a loading state, then emits a success effect.
 */
package fr.lantabex.pulsar.settings.ui.accounts.sort

import fr.lantabex.pulsar.accounts.domain.usecase.UserFunctionalPreferencesUseCase
import fr.lantabex.pulsar.sdk.ui.error.toErrorMessage
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringRes
import fr.lantabex.pulsar.settings.R
import kotlinx.coroutines.rx3.await

class TransactionSortViewModel(
    dispatcherProvider: DispatcherProvider,
    private val preferencesUseCase: UserFunctionalPreferencesUseCase
) : BaseViewModel<TransactionSortEvent, TransactionSortEffect>(
    dispatcherProvider = dispatcherProvider,
    initialState = TransactionSortEvent.Loading()
) {

    private var savedSortByAccounting: Boolean = false
    private var selectedSortByAccounting: Boolean = savedSortByAccounting

    private suspend fun emitSelectionResult() {
        // modified is true only when the choice differs from the saved value: saved false with
        // choice true gives true, and choosing false again gives false.
        reduceState(
            TransactionSortEvent.Result(
                selectedAccountingDate = selectedSortByAccounting,
                modified = selectedSortByAccounting != savedSortByAccounting
            )
        )
    }

    fun onSelectionChanged(isAccounting: Boolean) {
        withBackgroundDispatcher {
            selectedSortByAccounting = isAccounting
            emitSelectionResult()
        }
    }

    fun start() {
        withIoDispatcher(
            block = {
                savedSortByAccounting =
                    preferencesUseCase.preferencesWithDefault().await()
                selectedSortByAccounting = savedSortByAccounting
                emitSelectionResult()
            },
            onError = { emitSelectionResult() }
        )
    }

    fun updatePreference(isSortedByAccounting: Boolean) {
        withBackgroundDispatcher {
            reduceState(TransactionSortEvent.Loading(isLoading = true))
            preferencesUseCase.updatePreference(isSortedByAccounting)
                .toSingleDefault(true)
                .await()
            emitEffect(
                TransactionSortEffect.UpdateResult(
                    isSuccess = true,
                    message = stringRes(R.string.h)
                )
            )
        }
    }

    override suspend fun handleError(error: Throwable) {
        emitEffect(
            TransactionSortEffect.UpdateResult(
                isSuccess = false,
                message = error.toErrorMessage()
            )
        )
    }
}
