/*
 * Eligible accounts come from augmented synthesis views or from plain easy balance items,
 * depending on isAugmentedQuickBalanceEnabled, and are marked against an in-memory set of selected
 * ids. That set is filled by the select methods or by first-account preselection. getQuickBalance
 * instead rebuilds the shown accounts from the user stored through userParameterDao. Mutating
 * methods edit the live configuration.user object and then call saveUser, so the in-memory set and
 * the stored selection can differ until saveSelectedAccounts or reset runs.
 */
package fr.lantabex.pulsar.login.domain.quickbalance

import fr.lantabex.pulsar.login.configuration.isAugmentedQuickBalanceEnabled
import fr.lantabex.pulsar.login.domain.repository.EasyBalanceRepository
import fr.lantabex.pulsar.login.domain.repository.model.AccountEntity
import fr.lantabex.pulsar.login.ui.quickbalance.model.AugmentedAccountDetails
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.domain.model.login.AccountIdEntity
import fr.lantabex.pulsar.sdk.domain.model.quickbalance.AugmentedQuickBalanceAccountInfo
import fr.lantabex.pulsar.sdk.domain.repository.UserParameterDao

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Keeps the quick balance account selection in memory and writes it into the user parameters,
 * which are persisted through userParameterDao.
 */
internal class QuickBalanceUseCase(
    private val configuration: PulsarConfiguration,
    private val easyBalanceRepository: EasyBalanceRepository,
    private val userParameterDao: UserParameterDao
) {
    /**
     * Re-read from configuration.user on every access, so each write lands on whatever user object
     * the configuration holds at that moment.
     */
    private val userParameters: UserParameters
        get() = configuration.user

    /**
     * Holds raw account ids (accountId.id or details.id), and duplicates collapse. Changes here
     * are never persisted on their own.
     */
    val selectedAccountIds: MutableSet<String> = mutableSetOf()
    /**
     * With clearBefore true (the default), selection is single: selecting A then B leaves {B},
     * while passing false leaves {A, B}.
     */
    fun selectAccount(accountId: String, clearBefore: Boolean = true) {
        if (clearBefore) {
            selectedAccountIds.clear()
        }
        selectedAccountIds += accountId
    }

    /**
     * Replaces the whole selection, so an empty list clears it.
     */
    fun selectAccounts(selectedAccounts: List<String>) {
        selectedAccountIds.clear()
        selectedAccountIds += selectedAccounts
    }

    fun refreshEasyBalance() {
        easyBalanceRepository.refreshEasyBalance()
    }

    /**
     * Returns both configurations to no accounts, deactivated but displayed, clears the in-memory
     * set and persists the user.
     */
    fun reset() {
        userParameters.augmentedQuickBalanceConfiguration.selectedAccounts = ArrayList()
        userParameters.augmentedQuickBalanceConfiguration.isActivated = false
        userParameters.augmentedQuickBalanceConfiguration.isDisplayed = true
        userParameters.quickBalanceConfiguration.selectedAccountId = null
        userParameters.quickBalanceConfiguration.isQuickBalanceActivated = false
        userParameters.quickBalanceConfiguration.isDisplayed = true
        selectedAccountIds.clear()
        userParameterDao.saveUser(userParameters)
    }

    /** Turning the quick balance on reloads the accounts it may show. */
    fun enableQuickBalance(): Completable = Completable.fromAction { refreshEasyBalance() }.andThen(loadEasyBalance())

    fun loadEasyBalance(): Completable {
        return easyBalanceRepository.loadEasyBalance()
    }

    /**
     * The augmented source is mapped with the user's pfmIndicator. Each entity is then marked
     * selected when its id is in selectedAccountIds.
     */
    fun getEligibleAccounts(): Single<List<AccountEntity>> {
        val accounts =
            if (configuration.isAugmentedQuickBalanceEnabled())
                easyBalanceRepository
                    .getAugmentedSynthesisViews(configuration.user.augmentedQuickBalanceConfiguration.pfmIndicator)
                    .map { list ->
                        list.map { bapi ->
                            bapi.toAugmentedAccountEntity(
                                configuration,
                                configuration.user.augmentedQuickBalanceConfiguration.pfmIndicator
                            )
                        }
                    }
            else
                easyBalanceRepository
                    .getEasyBalanceItems()
                    .map { list ->
                        list.map { bapi ->
                            bapi.toAccountEntity(configuration)
                        }
                    }
        // doOnSuccess runs before the marking map, so a preselected account already shows as
        // selected. For example, items [A, B] with an empty selection yield A selected and B not.
        // Preselection also changes selectedAccountIds on each subscription.
        return accounts
            .doOnSuccess { list ->
                // Without augmented quick balance, the first account is preselected when none is chosen yet
                if (list.isNotEmpty()
                    && selectedAccountIds.isEmpty()
                    && !configuration.isAugmentedQuickBalanceEnabled()
                ) {
                    list.firstOrNull()?.accountId?.id?.let { accountId ->
                        selectAccount(accountId)
                    }
                }
            }
            .map { accountList ->
                accountList.map { entity ->
                    entity.withSelected(entity.accountId.id in selectedAccountIds)
                }
            }
    }

    /**
     * Reads the stored user by the current userId rather than the in-memory set. With no stored
     * user it fails with "A user is mandatory". In plain mode with a null selectedAccountId it
     * fails with "A configured account is mandatory". The augmented branch always yields a Single,
     * even for an empty stored list.
     */
    fun getQuickBalance(): Single<List<AccountEntity>> {
        val user = userParameterDao.findUser(userParameters.userId)
        var quickBalance: Single<List<AccountEntity>>? = null
        if (user != null) {
            if (configuration.isAugmentedQuickBalanceEnabled()) {
                quickBalance = easyBalanceRepository
                    .getSelectedAugmentedSynthesisViews(
                        user.augmentedQuickBalanceConfiguration
                            .selectedAccounts
                            .mapNotNull { it.selectedAccountId },
                        user.augmentedQuickBalanceConfiguration.pfmIndicator
                    )
                    .map { accountList ->
                        accountList.map { bapi ->
                            bapi.toAugmentedAccountEntity(
                                configuration,
                                configuration.user.augmentedQuickBalanceConfiguration.pfmIndicator
                            )
                        }
                    }
            } else {
                // Plain mode loads only the one configured account, wrapped in a one-element list.
                user.quickBalanceConfiguration.selectedAccountId?.let { id ->
                    quickBalance = easyBalanceRepository.getEasyBalanceItem(id)
                        .map { listOf(it.toAccountEntity(configuration)) }
                }
            }
            // Every account shown in the quick balance counts as selected
            quickBalance = quickBalance
                ?.map { accountList ->
                    accountList.map { entity -> entity.withSelected(true) }
                }
                ?: Single.error(IllegalStateException("A configured account is mandatory"))
        }
        // quickBalance can still be null here only when no user was found, because otherwise the
        // inner elvis has already replaced null.
        return quickBalance
            ?: Single.error(IllegalStateException("A user is mandatory"))
    }

    /**
     * Keeps the input order and drops every entry whose id is not in the in-memory selection.
     */
    fun filterSelectedAccounts(list: List<AugmentedAccountDetails>): List<AugmentedAccountDetails> {
        return list.filter { it.id in selectedAccountIds }
    }

    fun isOfflineTokenExpired(): Boolean {
        return userParameters.offlineRefreshToken.hasExpired()
    }

    fun isQuickBalanceActive() = configuration.hasActiveQuickBalance()

    fun isQuickBalanceEligible() = configuration.isEligibleForQuickBalance()

    /**
     * Reselects only the first stored augmented account; selectAccount clears the others. If none
     * is stored, the in-memory set stays as it was. The plain selected id is copied from
     * firstInternalAccountId, but nothing is saved here.
     */
    fun resetSelectedAccount() {
        userParameters
            .augmentedQuickBalanceConfiguration
            .selectedAccounts
            .firstOrNull()
            ?.selectedAccountId
            ?.id
            ?.let {
                selectAccount(it)
            }
        userParameters.quickBalanceConfiguration.selectedAccountId =
            userParameters.augmentedQuickBalanceConfiguration.firstInternalAccountId
    }

    /**
     * The map lambda both appends each stored AccountIdEntity-based info and returns details.id
     * for selectAccounts. For example, details [A, B] give a stored list [A, B] and a memory set
     * {A, B}.
     */
    fun saveSelectedAccounts(selectedAccounts: List<AugmentedAccountDetails>) {
        userParameters.augmentedQuickBalanceConfiguration.selectedAccounts.clear()
        selectAccounts(
            selectedAccounts.map { details ->
                userParameters.augmentedQuickBalanceConfiguration.selectedAccounts.add(
                    AugmentedQuickBalanceAccountInfo(
                        AccountIdEntity(details.encryptedId, details.id),
                        details.displayName
                    )
                )
                details.id
            }
        )
        // Plain quick balance follows firstInternalAccountId and is activated only when that id is
        // non-null. Augmented is activated whenever any account was passed, so the two flags can
        // differ: augmented on, plain off.
        userParameters.quickBalanceConfiguration.selectedAccountId =
            userParameters.augmentedQuickBalanceConfiguration.firstInternalAccountId
        userParameters.quickBalanceConfiguration.isQuickBalanceActivated =
            userParameters.quickBalanceConfiguration.selectedAccountId != null
        userParameters.augmentedQuickBalanceConfiguration.isActivated =
            selectedAccounts.isNotEmpty()
        userParameterDao.saveUser(userParameters)
    }

    /**
     * Both display flags always receive the same value before the user is persisted.
     */
    fun setQuickBalanceDisplayed(isQuickBalanceDisplay: Boolean) {
        userParameters.quickBalanceConfiguration.isDisplayed = isQuickBalanceDisplay
        userParameters.augmentedQuickBalanceConfiguration.isDisplayed = isQuickBalanceDisplay
        userParameterDao.saveUser(userParameters)
    }
}
