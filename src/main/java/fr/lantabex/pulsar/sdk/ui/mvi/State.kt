package fr.lantabex.pulsar.sdk.ui.mvi

/**
 * What a screen shows; a [BaseViewModel] holds the current one.
 */
interface State

/**
 * The state of a screen that has nothing to show yet.
 */
object Empty : State

/**
 * The state of a screen whose content could not be loaded.
 */
data class GenericError(val throwable: Throwable) : State
