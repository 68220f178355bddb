/*
 * Pairs a view that renders a QuickBalanceState and shows dialogs or results with a presenter that
 * receives switch changes, saves, account toggles and memorize confirmations; the presenter
 * answers actions by pushing a new state or calling one of the view's show methods.
 */
package fr.lantabex.pulsar.login.ui.quickbalance

import fr.lantabex.pulsar.login.ui.quickbalance.model.AugmentedAccountDetails
import fr.lantabex.pulsar.login.ui.quickbalance.model.QuickBalanceState
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * Quick balance settings contract
 */
interface QuickBalanceSettingsContract {

    interface View : BaseView<Presenter> {
        fun showMemorizeUser()
        fun showActivationResult(hasSucceeded: Boolean)
        fun showNoEligibleAccounts()
        fun setState(state: QuickBalanceState)
        fun handleError(error: Throwable)
    }

    interface Presenter : BasePresenter<View> {
        fun setDisplayed(displayed: Boolean)
        fun onQuickBalanceSaved()
        fun setActivated(activated: Boolean)
        fun confirmMemorizeUser()
        fun toggleAccount(account: AugmentedAccountDetails)
    }

}
