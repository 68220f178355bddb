package fr.lantabex.pulsar.login.ui.quickbalance.model

/**
 * What the quick balance settings screen shows: loading, the two switches, whether it can be saved
 * and the eligible accounts.
 */
data class QuickBalanceState(
    val loading: Boolean,
    val activated: Boolean,
    val displayed: Boolean,
    val hasAccounts: Boolean,
    val accounts: List<AugmentedAccountDetails>
)
