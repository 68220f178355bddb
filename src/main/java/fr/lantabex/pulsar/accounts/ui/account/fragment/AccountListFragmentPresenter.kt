/*
 * Loads account sections from the use case, turns them into list rows for the view, and sends
 * clicks on accounts and cards either to a transaction screen or to an unavailable dialog.
 * loadView draws rows straight away. When the CASDEN flag is on, it first draws with a loading
 * status, then fetches points and sections again and redraws with the result, or with a disabled
 * status if that fails. updateRows keeps the plain rows in lastRows, and withCustomRows adds the
 * extra rows each time they are shown, so a redraw needs no reload. Feature flags are read from
 * the module configuration on every check.
 */
package fr.lantabex.pulsar.accounts.ui.account.fragment

import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.accounts.domain.model.Account
import fr.lantabex.pulsar.accounts.domain.model.AccountFamily
import fr.lantabex.pulsar.accounts.domain.model.AccountFamilyType
import fr.lantabex.pulsar.accounts.domain.model.AccountSection
import fr.lantabex.pulsar.accounts.domain.model.AccountSource
import fr.lantabex.pulsar.accounts.domain.model.AccountSubFamilyType
import fr.lantabex.pulsar.accounts.domain.model.Card
import fr.lantabex.pulsar.accounts.domain.model.CardSource
import fr.lantabex.pulsar.accounts.domain.model.SavingsSource
import fr.lantabex.pulsar.accounts.domain.usecase.AccountListUseCase
import fr.lantabex.pulsar.accounts.ui.account.model.AccountListRow
import fr.lantabex.pulsar.accounts.ui.account.model.CasdenStatus
import fr.lantabex.pulsar.accounts.ui.account.model.toUIModel
import fr.lantabex.pulsar.accounts.ui.account.model.toDateMessage
import fr.lantabex.pulsar.accounts.ui.account.model.withAggregationItem
import fr.lantabex.pulsar.accounts.ui.account.model.withSearchField
import fr.lantabex.pulsar.accounts.ui.account.model.withWarningMessages
import fr.lantabex.pulsar.accounts.utils.extension.applyIf
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.IDateManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import timber.log.Timber

internal class AccountListFragmentPresenter(
    scheduler: SchedulerProvider,
    private val useCase: AccountListUseCase,
    private val dateManager: IDateManager,
    private val pulsarConfiguration: PulsarConfiguration
) :
    AbstractPresenter<AccountListFragmentContract.View>(scheduler),
    AccountListFragmentContract.Presenter {

    /**
     * Set only by updateRows, so a load must finish before onWarningCloseClicked reads it; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var lastRows: List<AccountListRow>
    private var firstLoadDone: Boolean = false
    /**
     * While true, withCustomRows adds the warning rows. onWarningCloseClicked clears it, and
     * nothing here sets it back, so the warnings stay hidden for the life of this presenter.
     */
    private var isCollapsed: Boolean = true

    // Returns false only on the first call, true afterwards.
    override val isSyntheseTrackingEnabled: Boolean
        get() = if (firstLoadDone) true
        else {
            // The getter changes state, so every read counts: the first read anywhere uses up the
            // single false.
            firstLoadDone = true
            false
        }

    override fun onAccountClicked(accountId: String?) {
        // Both the transaction-list flag and a non-null id are needed; if either is missing, the
        // dialog is shown instead.
        if (isTransactionListEnabled() && accountId != null) {
            // zip fails if either lookup fails, and that failure goes to the same unavailable
            // dialog.
            subscribe(
                Single.zip(
                    useCase.getAccountFamily(accountId),
                    useCase.getAccountTransferIdById(accountId),
                    BiFunction { t1: AccountFamily, t2: String -> t1 to t2 }
                ),
                { (accountFamilyType, transferId) ->
                    openAccount(
                        accountId = accountId,
                        type = accountFamilyType.type,
                        transferId = transferId
                    )
                },
                {
                    view.showUnavailableDialog()
                }
            )
        } else {
            view.showUnavailableDialog()
        }
    }

    override fun onWarningCloseClicked() {
        // Redraws from the cached rows with the warnings left out, without calling the use case
        // again.
        isCollapsed = false
        view.showAccountRows(withCustomRows(lastRows))
    }

    override fun loadView(update: Boolean) {
        // If reading the sections fails, the error is only logged and the view is not touched.
        subscribe(
            this.useCase.getAccountSections(),
            { sections ->
                if (isCasdenEnabled()) {
                    // The first draw happens before any points are known; onlyDepot is already
                    // worked out from these sections.
                    updateRows(
                        sections = sections,
                        update = update,
                        casdenStatus = CasdenStatus.Loading(
                            onlyDepot = hasCasdenSavingsAndSolidarity(
                                sections = sections
                            )
                        )
                    )
                    // May later redraw with update set to true, replacing the rows drawn just
                    // above.
                    handleCasden(sections = sections)
                } else {
                    updateRows(
                        sections = sections,
                        update = update,
                        casdenStatus = CasdenStatus.Disabled
                    )
                }
            },
            {
                Timber.e("Error reading account synthesis cache")
            }
        )
    }

    override fun onCardClicked(pfmId: String) {
        if (isTransactionListEnabled()) {
            // The card is looked up by pfmId only to get its cardId for the transaction source; if
            // the lookup fails, the dialog is shown.
            subscribe(
                this.useCase.getCard(pfmId),
                {
                    view.openTransactions(
                        source = CardSource(
                            pfmId = pfmId,
                            cardId = it.cardId
                        )
                    )
                },
                {
                    view.showUnavailableDialog()
                }
            )
        } else {
            view.showUnavailableDialog()
        }
    }

    /**
     * Steps run in this order: warnings, aggregation item, search field, then the date message
     * appended last. For example, with warnings closed and only search enabled, the result is the
     * search-field rows followed by the date message.
     */
    private fun withCustomRows(rows: List<AccountListRow>): List<AccountListRow> {
        return rows
            .applyIf(isCollapsed) {
                withWarningMessages()
            }
            .applyIf(isAggregationEnabled()) {
                withAggregationItem()
            }
            .applyIf(isMultiAccountSearchEnabled()) {
                withSearchField()
            } + toDateMessage(dateManager.getToday())
    }

    private fun getModuleConfiguration(): ModuleConfiguration = pulsarConfiguration.accountsConfiguration()

    private fun isAggregationEnabled(): Boolean = getModuleConfiguration()
        .isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_AGGREGATION)

    private fun isCasdenEnabled(): Boolean = getModuleConfiguration()
        .isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_CASDEN)

    private fun isMultiAccountSearchEnabled(): Boolean = getModuleConfiguration()
        .isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_MULTI_ACCOUNT_SEARCH)

    private fun isTransactionListEnabled(): Boolean = getModuleConfiguration()
        .isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_TRANSACTION_LIST)

    /**
     * True only when the accounts include both a CASDEN passbook and a CASDEN solidarity deposit.
     * An empty list gives false, and a solidarity deposit alone also gives false.
     */
    private fun hasCasdenSavingsAndSolidarity(
        sections: List<AccountSection>
    ): Boolean {
        val accounts = sections.flatMap {
            it.accounts
        }
        if (accounts.isEmpty()) return false
        if (accounts.none { it.subFamily.type == AccountSubFamilyType.COMPTE_SUR_LIVRET_CASDEN }) return false
        return accounts.any { it.subFamily.type == AccountSubFamilyType.DEPOT_SOLIDARITE_CASDEN }
    }

    /**
     * Compares distinct bank names, so two accounts at the same bank give false and two banks give
     * true.
     */
    private fun hasMultipleBanks(
        accounts: List<Account>
    ): Boolean = accounts
        .map { it.bankName }
        .distinct()
        .size > 1

    /**
     * True if any account has either CASDEN sub-family; an empty list gives false.
     */
    private fun hasCasdenAccounts(
        sections: List<AccountSection>
    ): Boolean {
        val accounts = sections.flatMap {
            it.accounts
        }
        if (accounts.isEmpty()) return false

        return listOf(
            AccountSubFamilyType.COMPTE_SUR_LIVRET_CASDEN,
            AccountSubFamilyType.DEPOT_SOLIDARITE_CASDEN
        ).any { subFamilyType ->
            accounts.any { it.subFamily.type == subFamilyType }
        }
    }

    private fun openAccount(
        accountId: String,
        type: AccountFamilyType,
        transferId: String
    ) {
        // Only these two families open transactions, and the transfer id goes into the matching
        // source type; every other family shows the dialog.
        when (type) {
            AccountFamilyType.EPARGNE_DISPONIBLE -> {
                view.openTransactions(
                    source = SavingsSource(
                        accountId = accountId,
                        transferSavingsId = transferId
                    )
                )
            }
            AccountFamilyType.COMPTE_COURANT -> {
                view.openTransactions(
                    source = AccountSource(
                        accountId = accountId,
                        transferAccountId = transferId
                    )
                )
            }
            else -> view.showUnavailableDialog()
        }
    }

    private fun handleCasden(
        sections: List<AccountSection>
    ) {
        // Without CASDEN accounts nothing more is fetched, so the Loading status drawn by loadView
        // stays in the rows.
        if (hasCasdenAccounts(sections = sections)) {
            // The sections are fetched again together with the points, and the rows are rebuilt
            // from that fresh list.
            subscribe(
                Single.zip(
                    useCase.getCasdenPoints(),
                    useCase.getAccountSections(),
                    BiFunction { points: Float, sections: List<AccountSection>
                        ->
                        points to sections
                    }
                ),
                { (points, sectionsWithCasden) ->
                    updateRows(
                        sections = sectionsWithCasden,
                        update = true,
                        casdenStatus = CasdenStatus.Result(
                            points = points,
                            onlyDepot = hasCasdenSavingsAndSolidarity(sectionsWithCasden)
                        )
                    )
                },
                {
                    // If either fetch fails, the rows are redrawn from the earlier sections with
                    // CASDEN marked as disabled.
                    updateRows(sections, true, CasdenStatus.Disabled)
                }
            )
        }
    }

    private fun updateRows(
        sections: List<AccountSection>,
        update: Boolean,
        casdenStatus: CasdenStatus
    ) {
        val accounts = sections.flatMap { it.accounts }
        val hasMultipleBanks = hasMultipleBanks(accounts = accounts)
        // Owner names are shown only when the sections hold more than one distinct owner name.
        val hasMultipleOwners = sections.flatMap {
            it.accounts.map { account -> account.ownerName }
        }.distinct().size > 1
        // The same casdenStatus is passed to every section's toUIModel.
        val rows = sections.flatMap {
            it.toUIModel(
                showOwnerName = hasMultipleOwners,
                showPersonalizedColors = hasMultipleBanks,
                casdenPoints = casdenStatus
            )
        }
        // The plain rows are stored before the extra rows are added, so later redraws through
        // withCustomRows add them again without duplicating them.
        lastRows = rows
        // The caller of loadView chooses the update flag, while the CASDEN follow-ups always pass
        // true; false leads to showAccountRowsWithSummary.
        if (update) {
            view.showAccountRows(withCustomRows(lastRows))
        } else {
            view.showAccountRowsWithSummary(withCustomRows(lastRows))
        }
    }
}
