/*
 * Sealed root type of the startup list entries that both adapters' callbacks receive.
 */
package fr.lantabex.pulsar.login.ui.startup.adapters

sealed class StartupMenuEntry
