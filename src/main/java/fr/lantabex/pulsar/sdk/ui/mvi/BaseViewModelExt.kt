package fr.lantabex.pulsar.sdk.ui.mvi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The names the view models give [BaseViewModel]'s members.
 */

/** Runs [block] on the current state; a failure goes to handleError. */
fun <S : State> BaseViewModel<S, *>.withState(block: suspend S.() -> Unit): Job = launch { currentState.block() }

fun <S : State> BaseViewModel<S, *>.setState(state: S) = updateState(state)

fun <S : State> BaseViewModel<S, *>.emitState(state: S) = updateState(state)

fun BaseViewModel<*, *>.execute(block: suspend CoroutineScope.() -> Unit): Job = launch(block)

fun BaseViewModel<*, *>.pure(block: suspend CoroutineScope.() -> Unit): Job = launch(block)

fun BaseViewModel<*, *>.executeOrElse(action: suspend CoroutineScope.() -> Unit, errorAction: suspend (Throwable) -> Unit): Job =
    launchWithError(action, errorAction)

fun BaseViewModel<*, *>.safe(block: suspend CoroutineScope.() -> Unit, onError: suspend (Throwable) -> Unit): Job =
    launchWithError(block, onError)
