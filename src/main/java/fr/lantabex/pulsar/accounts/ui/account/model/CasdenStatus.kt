/*
 * Models three states: Loading and Result both carry onlyDepot, while Disabled carries nothing.
 */
package fr.lantabex.pulsar.accounts.ui.account.model

sealed class CasdenStatus {
    data class Loading(val onlyDepot: Boolean) : CasdenStatus()
    object Disabled : CasdenStatus()

    data class Result(val points: Float, val onlyDepot: Boolean) : CasdenStatus()
}
