package fr.lantabex.pulsar.settings.ui.accounts.menu

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.settings.ui.accounts.menu.adapters.AccountsMenuRow

/**
 * The accounts settings menu: loading, then its rows in display order (null for a hidden row).
 */
sealed class AccountDisplayState : State {
    object Loading : AccountDisplayState()

    data class Result(val rows: List<AccountsMenuRow?>) : AccountDisplayState()
}

/**
 * A switch being saved (its message), saved, or refused (its message and the rows as they stand).
 */
sealed class AccountDisplayEffect : Effect {
    data class ActivationStarted(@StringRes val message: Int) : AccountDisplayEffect()

    object ActivationSucceeded : AccountDisplayEffect()

    data class ActivationFailed(@StringRes val message: Int, val rows: List<AccountsMenuRow?>) : AccountDisplayEffect()
}
