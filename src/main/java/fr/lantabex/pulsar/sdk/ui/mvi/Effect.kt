package fr.lantabex.pulsar.sdk.ui.mvi

/**
 * Something a screen does once (open a screen, show a message), sent by its [BaseViewModel].
 */
interface Effect
