package fr.lantabex.pulsar.sdk.ui.mvi

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

/**
 * Base of the screens' view models: holds the screen's current [state], sends its one-off
 * [effects], and runs work in a scope that ends when the view model is cleared. A failure of the
 * work goes to [handleError].
 */
abstract class BaseViewModel<S : State, E : Effect>(
    private val dispatcherProvider: DispatcherProvider,
    initialState: S
) : ViewModel() {

    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.main)

    private val mutableState = MutableStateFlow(initialState)

    private val effectChannel = Channel<E>(Channel.UNLIMITED)

    val state: StateFlow<S> get() = mutableState

    /**
     * The effects, each delivered once, in the order they were sent.
     */
    val effects: Flow<E> = effectChannel.receiveAsFlow()

    val currentState: S get() = mutableState.value

    fun updateState(state: S) {
        mutableState.value = state
    }

    fun emitEffect(effect: E) {
        effectChannel.trySend(effect)
    }

    fun sendEffect(effect: E) = emitEffect(effect)

    /**
     * Runs [block] on the main dispatcher; a failure goes to [handleError].
     */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = launchWithError(block)

    /**
     * Runs [block] on the main dispatcher; a failure goes to [onError] when given, to
     * [handleError] otherwise.
     */
    fun launchWithError(
        block: suspend CoroutineScope.() -> Unit,
        onError: (suspend (Throwable) -> Unit)? = null
    ): Job = scope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.w(e)
            (onError ?: ::handleError).invoke(e)
        }
    }

    /**
     * Runs [block] on the io dispatcher; a failure goes to [onError] when given, to [handleError]
     * otherwise.
     */
    fun withIoDispatcher(block: suspend CoroutineScope.() -> Unit, onError: (suspend (Throwable) -> Unit)? = null): Job =
        launchWithError({ withContext(dispatcherProvider.io, block) }, onError)

    fun reduceState(state: S) = updateState(state)

    /** Runs [block] off the main thread (io dispatcher); a failure goes to [handleError]. */
    fun withBackgroundDispatcher(block: suspend CoroutineScope.() -> Unit): Job = withIoDispatcher(block)

    fun launchWithErrorHandler(action: suspend CoroutineScope.() -> Unit, onError: suspend (Throwable) -> Unit): Job =
        launchWithError(action, onError)

    /**
     * Runs [block] with the current state on the io dispatcher (it may wait on the network); a failure goes
     * to [handleError].
     */
    fun withState(block: suspend CoroutineScope.(S) -> Unit): Job = withIoDispatcher({ block(currentState) })

    /**
     * What a failure of the work does when the caller gave no handler; by default it is only
     * logged.
     */
    open suspend fun handleError(error: Throwable) = Unit

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }
}
