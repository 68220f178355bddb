/*
 * Holds the quick balance settings state and pushes it to the view as a QuickBalanceState. start
 * shows the loader, then load reads the stored activation and eligibility, clears the selection
 * and fetches eligible accounts only if quick balance is already active. Switch changes, account
 * toggles and the memorize confirmation update the flags and refetch accounts; saving either
 * enables quick balance and stores the filtered selection, or resets it.
 */
package fr.lantabex.pulsar.login.ui.quickbalance

import fr.lantabex.pulsar.login.domain.login.LoginUseCase
import fr.lantabex.pulsar.login.domain.quickbalance.QuickBalanceUseCase
import fr.lantabex.pulsar.login.ui.quickbalance.model.AugmentedAccountDetails
import fr.lantabex.pulsar.login.ui.quickbalance.model.QuickBalanceState
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class QuickBalanceSettingsPresenter(
    scheduler: SchedulerProvider,
    private val quickBalanceUseCase: QuickBalanceUseCase,
    private val loginUseCase: LoginUseCase
) : AbstractPresenter<QuickBalanceSettingsContract.View>(scheduler),
    QuickBalanceSettingsContract.Presenter {

    private var enabled = false
    /**
     * Overwritten by load from isQuickBalanceEligible, and afterwards only by the display switch.
     */
    private var displayed = true
    private var accounts: List<AugmentedAccountDetails> = emptyList()

    /**
     * Enabled with no selected id gives false, which disables saving; disabled always gives true.
     */
    private val hasAccountsToShow: Boolean
        get() = enabled.not() || quickBalanceUseCase.selectedAccountIds.isNotEmpty()

    override fun start() {
        pushState(loading = true)
        load()
    }

    private fun load() {
        // Cleared on each load, so earlier selections are not carried into this screen.
        quickBalanceUseCase.resetSelectedAccount()
        enabled = quickBalanceUseCase.isQuickBalanceActive()
        val hasAlreadySelectedAccounts = enabled
        displayed = quickBalanceUseCase.isQuickBalanceEligible()
        pushState(false)
        if (hasAlreadySelectedAccounts) {
            loadAccounts()
        }
    }

    private fun pushState(loading: Boolean) {
        view.setState(QuickBalanceState(loading, enabled, displayed, hasAccountsToShow, accounts))
    }

    private fun loadAccounts() {
        execute(
            quickBalanceUseCase.getEligibleAccounts(),
            {
                accounts = it
                if (accounts.isEmpty()) {
                    view.showNoEligibleAccounts()
                    // With no eligible account, activation is turned off before the push, so the
                    // switch shows off.
                    enabled = false
                }
                pushState(false)
            },
            { view.handleError(it) }
        )
    }

    override fun setDisplayed(displayed: Boolean) {
        this.displayed = displayed
    }

    override fun onQuickBalanceSaved() {
        if (enabled) {
            execute(
                quickBalanceUseCase.enableQuickBalance().andThen(quickBalanceUseCase.getEligibleAccounts()),
                {
                    // Runs only after enabling succeeds and the eligible accounts are fetched; the
                    // selection is filtered against them before being saved.
                    val filteredAccounts = quickBalanceUseCase.filterSelectedAccounts(it)
                    quickBalanceUseCase.saveSelectedAccounts(filteredAccounts)
                    quickBalanceUseCase.setQuickBalanceDisplayed(displayed)
                    view.showActivationResult(true)
                },
                { view.showActivationResult(false) })
        } else {
            quickBalanceUseCase.reset()
            view.showActivationResult(true)
        }
    }

    override fun setActivated(activated: Boolean) {
        // Here enabled is left unchanged, so the pushed state restores the switch before the
        // memorize dialog appears.
        if (activated && loginUseCase.getMemorizedIdentifier() == null) {
            pushState(false)
            view.showMemorizeUser()
        } else {
            enabled = activated
            pushState(false)
            if (enabled) {
                loadAccounts()
            }
        }
    }

    override fun confirmMemorizeUser() {
        loginUseCase.memorizeIdentifier()
        // Re-enters setActivated; if an identifier is still missing, the memorize dialog is shown
        // again.
        setActivated(true)
    }

    override fun toggleAccount(account: AugmentedAccountDetails) {
        quickBalanceUseCase.selectAccount(account.id)
        // Each toggle refetches the eligible accounts so the pushed state reflects the new
        // selection.
        loadAccounts()
    }

}
