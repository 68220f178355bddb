package fr.lantabex.pulsar.contact.ui.main.adapters

/**
 * An entry of the contact menu, as the presenter hands it to the screen (ContactMainContract.View.renderMenu).
 */
sealed interface ContactMenuEntry
