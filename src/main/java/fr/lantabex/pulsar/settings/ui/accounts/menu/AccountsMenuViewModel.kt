/*
 * Builds and maintains the account settings menu, choosing which rows appear from configuration
 * feature flags, the user's augmented synthesis preference, the loaded accounts and stored user
 * preferences. refreshMenu resets the state to Loading, then initMenu assembles the rows and
 * publishes them as a Result. The three toggle methods share one pattern: emit ActivationStarted,
 * persist the new value, emit ActivationSucceeded, then patch the matching row's checked flag in
 * the shared rows field. On failure they emit ActivationFailed carrying the current rows. Each row
 * builder returns null when its row should not appear, and those nulls stay in the list.
 */
package fr.lantabex.pulsar.settings.ui.accounts.menu

import androidx.annotation.StringRes
import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.domain.usecase.AdvancedBankingUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.UserFunctionalPreferencesUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.synthesis.SynthesisHelper
import fr.lantabex.pulsar.accounts.domain.model.Account
import fr.lantabex.pulsar.login.configuration.isAugmentedQuickBalanceEnabled
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.domain.model.isAugmentedSynthesis
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.discreetmode.DiscreetModeUseCase
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.settings.R
import fr.lantabex.pulsar.settings.ui.accounts.menu.adapters.AccountsMenuRow
import kotlinx.coroutines.rx3.await
import timber.log.Timber

/**
 * State starts as Loading and stays there until refreshMenu has run initMenu to completion.
 */
internal class AccountsMenuViewModel(
    dispatcherProvider: fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider,
    private val configuration: fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration,
    private val advancedBankingUseCase: AdvancedBankingUseCase,
    private val discreetModeUseCase: DiscreetModeUseCase,
    private val userFunctionalPreferencesUseCase: UserFunctionalPreferencesUseCase,
    private val synthesisHelper: SynthesisHelper
) : fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel<AccountDisplayState, AccountDisplayEffect>(
    dispatcherProvider,
    AccountDisplayState.Loading
) {
    /**
     * Holds the row list last published by initMenu. The toggle handlers replace it without
     * calling updateState, so after a toggle it can differ from the Result state already shown.
     */
    private var rows: List<AccountsMenuRow?> = emptyList()

    /**
     * Puts the screen back to Loading before rebuilding, so every refresh re-reads accounts, flags
     * and preferences from scratch.
     */
    fun refreshMenu() {
        launch {
            updateState(AccountDisplayState.Loading)
            initMenu()
        }
    }

    fun updateDiscreetMode(activated: Boolean) {
        // The started message depends on the requested value. The row is patched only after
        // setUserPreference completes, so if that call throws, rows keeps the old checked value
        // and onError returns that unchanged list. For example, a failed activation (activated =
        // true) reports auth_network_error, while a failed deactivation reports
        // settings_update_error.
        launchWithErrorHandler(
            action = {
                @StringRes val mode =
                    if (activated) R.string.settings_discreet_mode_started else R.string.settings_discreet_mode_stopped
                sendEffect(AccountDisplayEffect.ActivationStarted(mode))
                discreetModeUseCase.setUserPreference(activated).await()
                sendEffect(AccountDisplayEffect.ActivationSucceeded)
                rows = rows.map { row ->
                    when (row) {
                        is AccountsMenuRow.DiscreetMode -> row.copy(checked = activated)
                        else -> row
                    }
                }
            },
            onError = { error ->
                Timber.e(error)
                @StringRes val mode =
                    if (activated) R.string.auth_network_error else R.string.settings_update_error
                sendEffect(AccountDisplayEffect.ActivationFailed(mode, rows))
            }
        )
    }

    /**
     * Follows the same sequence as updateDiscreetMode, but persists through
     * setDeferPaymentPreference and patches only the DeferPayment row.
     */
    fun updateDeferPaymentState(isChecked: Boolean) {
        launchWithErrorHandler(
            action = {
                @StringRes val mode =
                    if (isChecked) R.string.settings_accounts_defer_payment_started else R.string.settings_accounts_defer_payment_stopped
                sendEffect(AccountDisplayEffect.ActivationStarted(mode))
                userFunctionalPreferencesUseCase.setDeferPaymentPreference(isChecked)
                sendEffect(AccountDisplayEffect.ActivationSucceeded)
                rows = rows.map { row ->
                    when (row) {
                        is AccountsMenuRow.DeferPayment -> row.copy(checked = isChecked)
                        else -> row
                    }
                }
            },
            onError = { error ->
                Timber.e(error)
                @StringRes val mode =
                    if (isChecked) R.string.auth_network_error else R.string.settings_update_error
                sendEffect(AccountDisplayEffect.ActivationFailed(mode, rows))
            }
        )
    }

    /**
     * Follows the same sequence as updateDiscreetMode, but persists through
     * setOptimizePaymentPreference and patches only the OptimizePayment row.
     */
    fun updateOptimizePaymentState(isChecked: Boolean) {
        launchWithErrorHandler(
            action = {
                @StringRes val mode =
                    if (isChecked) R.string.settings_accounts_optimize_payment_title_started else R.string.settings_accounts_optimize_payment_title_stopped
                sendEffect(AccountDisplayEffect.ActivationStarted(mode))
                userFunctionalPreferencesUseCase.setOptimizePaymentPreference(isChecked)
                sendEffect(AccountDisplayEffect.ActivationSucceeded)
                rows = rows.map { row ->
                    when (row) {
                        is AccountsMenuRow.OptimizePayment -> row.copy(checked = isChecked)
                        else -> row
                    }
                }
            },
            onError = { error ->
                Timber.e(error)
                @StringRes val mode =
                    if (isChecked) R.string.auth_network_error else R.string.settings_update_error
                sendEffect(AccountDisplayEffect.ActivationFailed(mode, rows))
            }
        )
    }

    private suspend fun initMenu() {
        // Passes forceLoad = false to getValidAccounts. The resulting list decides whether the
        // defer and optimize payment rows can appear.
        val accounts = synthesisHelper.getValidAccounts(forceLoad = false).await()
        // Requires both the user's stored preference and the configuration. If the preference is
        // true but isAugmentedSynthesis returns false, the transaction sort, defer payment and
        // optimize payment rows all come back null.
        val isAdvancedSynthesisActive =
            userFunctionalPreferencesUseCase.getAugmentedSynthesisPreference().await() && isAugmentedSynthesis(configuration)
        // The list order fixes the display order, and a hidden row keeps its slot as null. The
        // builders run one after another, so each awaited call adds to the time the screen stays
        // in Loading.
        val menu = listOf(
            advanceBanking(),
            quickBalanceRow(),
            transactionSortRow(isAdvancedSynthesisActive),
            deferPayment(isAdvancedSynthesisActive, accounts),
            optimizePayment(isAdvancedSynthesisActive, accounts),
            discreetMode()
        )
        // rows is assigned before the state is published, so later toggles patch the same list the
        // screen received.
        rows = menu
        updateState(AccountDisplayState.Result(rows))
    }

    private fun quickBalanceRow(): AccountsMenuRow? {
        // Hidden whenever augmented quick balance is disabled in the configuration. When shown,
        // the row navigates to the quick balance settings destination.
        if (!configuration.isAugmentedQuickBalanceEnabled()) {
            return null
        }
        return AccountsMenuRow.QuickBalance(
            title = stringFactoryOf(R.string.cs_account_quick_balance),
            description = stringFactoryOf(R.string.settings_accounts_advantage_modals_quick_balance_description),
            destination = NavigationKey.SETTINGS_ACCOUNT_AUGMENTED_SETTINGS_QUICK_BALANCE
        )
    }

    private fun transactionSortRow(isAdvancedSynthesisActive: Boolean): AccountsMenuRow? {
        val isTransactionListSortActive = isFeatureEnabled(
            configuration, AccountsFeatures.TRANSACTION_ORDERING
        )
        // Shown only when the TRANSACTION_ORDERING flag and advanced synthesis are both on.
        if (!isTransactionListSortActive || !isAdvancedSynthesisActive) {
            return null
        }
        return AccountsMenuRow.TransactionSort(
            stringFactoryOf(R.string.settings_accounts_augmented_settings_transactions_order_list_sorting_title),
            stringFactoryOf(R.string.settings_accounts_augmented_settings_transactions_order_list_sorting_description)
        )
    }

    private suspend fun deferPayment(
        isAdvancedSynthesisActive: Boolean,
        accounts: List<Account>
    ): AccountsMenuRow? {
        val deferredPaymentEnabled = isFeatureEnabled(
            configuration, AccountsFeatures.ACTIVATION_POSTPAYMENT
        )

        // Requires the ACTIVATION_POSTPAYMENT flag and advanced synthesis, and checks both before
        // scanning the accounts.
        if (!deferredPaymentEnabled || !isAdvancedSynthesisActive) {
            return null
        }

        // An empty account list, or one with no deferred payment account, hides the row.
        val hasDeferredPaymentAccount = accounts.any { it.hasDeferredPayment() }
        if (!hasDeferredPaymentAccount) {
            return null
        }

        return AccountsMenuRow.DeferPayment(
            checked = userFunctionalPreferencesUseCase.getDeferPaymentPreference().await(),
            title = stringFactoryOf(R.string.settings_accounts_defer_payment_title),
            subtitle = stringFactoryOf(R.string.settings_accounts_defer_payment_description)
        )
    }

    private suspend fun optimizePayment(
        isAdvancedSynthesisActive: Boolean,
        accounts: List<Account>
    ): AccountsMenuRow? {
        val optimizedPaymentEnabled = isFeatureEnabled(
            configuration, AccountsFeatures.ACTIVATION_OPTIMIZATION_PAYMENT
        )
        val isOptimizePaymentConsented = isFeatureEnabled(
            configuration, AccountsFeatures.CONSENT_OPTIMIZATION_PAYMENT
        )

        // The consent flag works the other way round: if ACTIVATION_OPTIMIZATION_PAYMENT is on and
        // CONSENT_OPTIMIZATION_PAYMENT is also on, the row is hidden. It is shown only when
        // activation is on, consent is off, advanced synthesis is active and at least one account
        // has optimized payment.
        if (!optimizedPaymentEnabled || isOptimizePaymentConsented || !isAdvancedSynthesisActive) {
            return null
        }

        val hasAccountWithOptimizedPayment = accounts.any { it.hasOptimizedPayment() }

        if (!hasAccountWithOptimizedPayment) {
            return null
        }
        return AccountsMenuRow.OptimizePayment(
            checked = userFunctionalPreferencesUseCase.getOptimizePaymentPreference().await(),
            title = stringFactoryOf(R.string.settings_accounts_optimize_payment_title),
            subtitle = stringFactoryOf(R.string.settings_accounts_optimize_payment_description)
        )
    }

    private suspend fun discreetMode(): AccountsMenuRow? {
        // Depends only on the general DISCREET_MODE flag, not on advanced synthesis or on the
        // accounts.
        val isActiveDiscreteModeFeature = isFeatureEnabled(
            configuration, GeneralFeatures.DISCREET_MODE
        )
        if (!isActiveDiscreteModeFeature) {
            return null
        }
        return AccountsMenuRow.DiscreetMode(
            checked = discreetModeUseCase.getUserPreference().await(),
            title = stringFactoryOf(R.string.settings_accounts_discreet_mode_title),
            subtitle = stringFactoryOf(R.string.settings_accounts_discreet_mode_description)
        )
    }

    /**
     * The only row whose visibility comes from a use case call instead of a configuration flag. It
     * is also the first row in the menu.
     */
    private suspend fun advanceBanking(): AccountsMenuRow? {
       return if (advancedBankingUseCase.isAdvancedBankingEnabled().await()) {
            AccountsMenuRow.AdvancedBanking(
                stringFactoryOf(R.string.cs_settings_advanced_banking_title),
                stringFactoryOf(R.string.cs_settings_advance_banking_description)
            )
        } else null
    }
}
