package fr.lantabex.pulsar.sdk.ui

/**
 * A screen driven by a presenter of type [T].
 */
interface BaseView<out T>
