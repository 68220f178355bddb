package fr.lantabex.pulsar.login.ui.home.main.carousel

/**
 * The entries of the home's user carousel; the home contract names the one that adds a user.
 */
sealed class UserMenuEntry {
    /** The entry that adds a user. */
    object Add : UserMenuEntry()
}
