/*
 * Checks the transaction sort view model against a configuration in which the accounts module's
 * TRANSACTION_ORDERING feature is on, with preferences stored in the Robolectric application.
 * Unconfined dispatchers make start, selection changes and saves update currentState inline. A
 * selection change only marks the state modified. updatePreference saves the choice and emits an
 * UpdateResult effect. A new view model over the same preferences then starts from the saved
 * choice, unmodified.
 */
package fr.lantabex.pulsar.settings.ui.accounts.sort

import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.domain.usecase.UserFunctionalPreferencesUseCase
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.dsl.configuration
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The settings' transaction sort (no screen of the app shows it): the bank's TRANSACTION_ORDERING is the choice until
 * the customer saves another, which the accounts' transaction detail then follows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TransactionSortViewModelTest {

    private val now = object : DispatcherProvider {
        override val main = Dispatchers.Unconfined
        override val io = Dispatchers.Unconfined
        override val default = Dispatchers.Unconfined
    }

    @Test
    fun theSortSavedInTheSettingsIsTheOneTheTransactionsFollow() {
        val accounts = configuration {
            module(ModuleConfiguration("accounts", features = mapOf(AccountsFeatures.TRANSACTION_ORDERING to true)))
        }
        val preferences = UserFunctionalPreferencesUseCase(accounts, AndroidUserPreferencesWrapper(RuntimeEnvironment.getApplication()))
        val sort = TransactionSortViewModel(now, preferences).apply { start() }
        // With no saved choice, the feature set to true shows as selectedAccountingDate true and
        // nothing modified.
        assertEquals(TransactionSortEvent.Result(selectedAccountingDate = true, modified = false), sort.currentState)

        sort.onSelectionChanged(false)
        assertEquals(TransactionSortEvent.Result(selectedAccountingDate = false, modified = true), sort.currentState)
        sort.updatePreference(false)
        // runBlocking holds the test until the first effect arrives, which must be a successful
        // UpdateResult.
        assertTrue(runBlocking { sort.effects.first() }.let { it is TransactionSortEffect.UpdateResult && it.isSuccess })
        assertEquals(false, preferences.isSortedByAccountingDate().blockingGet())
        // A second view model reads the saved false back, so the state is false again with
        // modified false.
        assertEquals(TransactionSortEvent.Result(selectedAccountingDate = false, modified = false), TransactionSortViewModel(now, preferences).apply { start() }.currentState)
    }
}
