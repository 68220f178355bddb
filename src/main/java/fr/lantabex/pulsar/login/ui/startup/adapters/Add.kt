package fr.lantabex.pulsar.login.ui.startup.adapters

/**
 * The entry after the saved users: sign in as another user.
 */
object Add : StartupMenuEntry()
