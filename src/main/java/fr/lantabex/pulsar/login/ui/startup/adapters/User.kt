/*
 * One saved user's names and identifier, as a startup list entry.
 */
package fr.lantabex.pulsar.login.ui.startup.adapters

data class User(val firstName: String, val lastName: String, val userId: String) : StartupMenuEntry()
