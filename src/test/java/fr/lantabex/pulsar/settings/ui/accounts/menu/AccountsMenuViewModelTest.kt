/*
 * Builds the accounts settings menu view model over a configuration in which the general module's
 * DISCREET_MODE feature is on or off. Preferences are stored in the Robolectric application, and
 * the account repository answers an empty list. Every dispatcher is Unconfined, so the view
 * model's coroutines run inline and currentState is ready as soon as refreshMenu returns. Each
 * menu is built anew over the same preferences, so a later menu shows what an earlier one saved.
 */
package fr.lantabex.pulsar.settings.ui.accounts.menu

import fr.lantabex.pulsar.Screen
import fr.lantabex.pulsar.accounts.domain.model.Account
import fr.lantabex.pulsar.accounts.domain.repository.AccountRepository
import fr.lantabex.pulsar.accounts.domain.usecase.AdvancedBankingUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.UserFunctionalPreferencesUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.synthesis.SynthesisHelper
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.dsl.configuration
import fr.lantabex.pulsar.sdk.configuration.general.GENERAL_MODULE_NAME
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.utils.discreetmode.DiscreetModeUseCase
import fr.lantabex.pulsar.settings.ui.accounts.menu.adapters.AccountsMenuRow
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The settings' accounts menu (no screen of the app shows it): the discreet mode row stands only when the bank gives
 * DISCREET_MODE; the customer's choice is kept where the settings menu reads it, and shown when the menu is built again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountsMenuViewModelTest {

    private val now = object : DispatcherProvider {
        override val main = Dispatchers.Unconfined
        override val io = Dispatchers.Unconfined
        override val default = Dispatchers.Unconfined
    }

    private val preferences = AndroidUserPreferencesWrapper(RuntimeEnvironment.getApplication())
    /**
     * getAccounts answers an empty list, so with discreet mode off the menu has no rows at all.
     */
    private val accounts = Screen(AccountRepository::class.java, mapOf("getAccounts" to { _ -> Single.just(emptyList<Account>()) })).view

    /**
     * The accounts module is declared alongside the general one; refreshMenu runs before the view
     * model is returned, so callers read its state at once.
     */
    private fun menu(discreetMode: Boolean): AccountsMenuViewModel {
        val config = configuration {
            module(ModuleConfiguration(GENERAL_MODULE_NAME, features = mapOf(GeneralFeatures.DISCREET_MODE to discreetMode)))
            module(ModuleConfiguration("accounts"))
        }
        return AccountsMenuViewModel(now, config, AdvancedBankingUseCase(config), DiscreetModeUseCase(preferences),
            UserFunctionalPreferencesUseCase(config, preferences), SynthesisHelper(accounts)).apply { refreshMenu() }
    }

    /**
     * The cast fails the test with a ClassCastException if the menu is in any state other than
     * Result; null rows are dropped before comparing.
     */
    private fun rows(menu: AccountsMenuViewModel) = (menu.currentState as AccountDisplayState.Result).rows.filterNotNull()

    @Test
    fun theDiscreetModeTurnedOnInTheAccountsMenuIsKept() {
        assertEquals(emptyList<AccountsMenuRow>(), rows(menu(discreetMode = false)))
        val menu = menu(discreetMode = true)
        assertEquals(listOf(false), rows(menu).map { (it as AccountsMenuRow.DiscreetMode).checked })

        // updateDiscreetMode writes to the shared preferences, which a fresh DiscreetModeUseCase
        // and a newly built menu both read back as true.
        menu.updateDiscreetMode(true)
        assertTrue(DiscreetModeUseCase(preferences).isDiscreetModeEnabled().blockingGet())
        assertEquals(listOf(true), rows(menu(discreetMode = true)).map { (it as AccountsMenuRow.DiscreetMode).checked })
    }
}
