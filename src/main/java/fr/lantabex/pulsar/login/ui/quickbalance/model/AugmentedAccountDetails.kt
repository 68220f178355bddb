package fr.lantabex.pulsar.login.ui.quickbalance.model

/**
 * An account as the quick balance settings list it: its identifiers, its name and balance, and
 * whether it is chosen.
 */
interface AugmentedAccountDetails {
    val id: String
    val encryptedId: String?
    val displayName: String
    val balance: String
    val selected: Boolean
}
