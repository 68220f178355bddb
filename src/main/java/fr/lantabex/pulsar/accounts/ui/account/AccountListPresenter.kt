/*
 * Loads the account summary screen and keeps it in step with the accounts-list cache. start shows
 * the synthesis or an unavailable state depending on whether the use case succeeds, and turns on
 * the switch and app bar behaviour only when their features are enabled. While started, a cache
 * callback is registered; stop removes it, so the two calls must stay paired.
 */
package fr.lantabex.pulsar.accounts.ui.account

import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.accounts.domain.usecase.AccountListUseCase
import fr.lantabex.pulsar.accounts.utils.CacheCallBackHelper
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.datasource.cache.AccountsCollectionKey
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class AccountListPresenter(
    scheduler: SchedulerProvider,
    private val useCase: AccountListUseCase,
    private val cacheManager: CacheManager,
    private val pulsarConfiguration: PulsarConfiguration
) : AbstractPresenter<AccountListContract.View>(scheduler), AccountListContract.Presenter {

    /**
     * The predicate accepts only the ACCOUNTS_LIST key, so changes to other cache collections
     * never trigger a reload through refreshAccounts.
     */
    private val cacheHelper = CacheCallBackHelper { it == AccountsCollectionKey.ACCOUNTS_LIST }

    /**
     * This is a getter, so the configuration is read again from pulsarConfiguration on every
     * access rather than fixed at construction.
     */
    private val moduleConfiguration: ModuleConfiguration
        get() = pulsarConfiguration.accountsConfiguration()

    override fun refreshAccounts() {
        // Nothing happens unless the helper has matched. It is reset before reloading, so the next
        // refresh waits for a fresh ACCOUNTS_LIST match.
        if (cacheHelper.matched) {
            cacheHelper.reset()
            loadAccountSummary()
        }
    }

    override fun start() {
        super<AbstractPresenter>.start()
        loadAccountSummary()
        cacheManager.addCallBack(cacheHelper)
        if (moduleConfiguration.isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_SWITCH_SYNTHESIS)) {
            view.setUpSwitch()
        }
        if (moduleConfiguration.isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_MULTI_ACCOUNT_SEARCH)) {
            view.setUpAppBarBehavior()
        }
    }

    override fun stop() {
        super<AbstractPresenter>.stop()
        cacheManager.removeCallBack(cacheHelper)
    }

    internal fun loadAccountSummary() {
        view.hideSynthesis()
        // ignoreElement throws away the sections. Only completion or error decides between showing
        // the synthesis and the unavailable state.
        subscribe(
            useCase.getAccountSections().ignoreElement(),
            { view.showSynthesis() },
            { view.showUnavailable() }
        )
    }
}
