package fr.lantabex.pulsar.sdk.ui.controller.navigation

/**
 * Marker interface with no members. It only tags the types that implement it.
 */
interface ContactNavigationProvider
