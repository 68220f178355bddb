/*
 * Drives the transaction list screen for one product source: it picks the tabs, loads a header
 * summary through the use case and pushes the built model and balance details to the view. init
 * must run first because it stores the transition flag and triggers the first load. start and stop
 * add and remove the cache listener, and refresh reloads the header only after that listener has
 * matched. The header's concrete type selects both the model builder and the extra view calls,
 * while module feature flags gate the card management tab and the initial empty state.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.list

import fr.lantabex.pulsar.accounts.ui.common.model.format
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.accounts.domain.model.AccountFamilyType
import fr.lantabex.pulsar.accounts.domain.model.AccountSource
import fr.lantabex.pulsar.accounts.domain.model.AccountTransactionListHeader
import fr.lantabex.pulsar.accounts.domain.model.Amount
import fr.lantabex.pulsar.accounts.domain.model.CardSource
import fr.lantabex.pulsar.accounts.domain.model.CardTransactionListHeader
import fr.lantabex.pulsar.accounts.domain.model.GlobalOperationListHeader
import fr.lantabex.pulsar.accounts.domain.model.GlobalOperationSource
import fr.lantabex.pulsar.accounts.domain.model.SavingsSource
import fr.lantabex.pulsar.accounts.domain.model.TransactionListHeader
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.domain.usecase.TransactionListSummaryUseCase
import fr.lantabex.pulsar.accounts.ui.transaction.model.TransactionUnavailableViewPagerItem
import fr.lantabex.pulsar.accounts.ui.transaction.model.TransactionsActionsViewPagerItem
import fr.lantabex.pulsar.accounts.ui.transaction.model.TransactionsHistoryViewPagerItem
import fr.lantabex.pulsar.accounts.ui.transaction.model.TransactionsManageCardViewPagerItem
import fr.lantabex.pulsar.accounts.ui.transaction.model.ViewPagerItemUiModel
import fr.lantabex.pulsar.accounts.ui.transaction.model.list.TransactionListHeaderUIModel
import fr.lantabex.pulsar.accounts.utils.CacheCallBackHelper
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.datasource.cache.AccountsCollectionKey
import fr.lantabex.pulsar.sdk.datasource.cache.TransactionListKey
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.IDateManager
import fr.lantabex.pulsar.sdk.utils.date.DateUtils
import fr.lantabex.pulsar.sdk.utils.date.enum_.FrenchFormat
import fr.lantabex.pulsar.sdk.utils.extension.android.toddMMMyyyy
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class TransactionListPresenter(
    scheduler: SchedulerProvider,
    private val summaryUseCase: TransactionListSummaryUseCase,
    private val cacheManager: CacheManager,
    private val transactionsSource: TransactionsSource,
    private val pulsarConfiguration: PulsarConfiguration,
    private val dateManager: IDateManager
) : AbstractPresenter<TransactionListContract.View>(scheduler),
    TransactionListContract.Presenter {

    /**
     * Set once in init and passed with every header shown afterwards, including headers reloaded
     * by refresh.
     */
    private var transitionEnabled: Boolean = false
    // Reacts to cache changes of the accounts list or of any transaction list
    private val cacheCallBackHelper = CacheCallBackHelper {
        (it == AccountsCollectionKey.ACCOUNTS_LIST) || (it is TransactionListKey)
    }
    /**
     * The getter calls accountsConfiguration on every access, so feature checks use the current
     * PulsarConfiguration rather than a value captured at construction.
     */
    private val moduleConfiguration : ModuleConfiguration get() = pulsarConfiguration.accountsConfiguration()

    /**
     * Every source type gets exactly two tabs with history first. Accounts and savings get the
     * actions tab. Cards and global operations get the card management tab, which becomes an
     * unavailable placeholder when the card hook feature is off.
     */
    private fun setViewPagerItems(source: TransactionsSource) {
        val items = when (source) {
            is AccountSource, is SavingsSource -> listOf(
                TransactionsHistoryViewPagerItem(stringFactory(R.string.account_pulsar_transaction_list_history)),
                TransactionsActionsViewPagerItem(stringFactory(R.string.account_pulsar_transaction_list_manage))
            )
            is CardSource, is GlobalOperationSource -> listOf(
                TransactionsHistoryViewPagerItem(stringFactory(R.string.account_pulsar_transaction_list_history)),
                TransactionsManageCardViewPagerItem(stringFactory(R.string.account_pulsar_transaction_list_manage)).wrapIfUnavailable()
            )
        }
        view().showTabs(items)
    }

    /**
     * On success the view first receives the built model with the stored transition flag, then the
     * type-specific details. Errors go to handleError. Each call starts a new subscription, so
     * both init and refresh can trigger one.
     */
    private fun loadProductSummary(source: TransactionsSource) {
        subscribe(
            summaryUseCase.getTransactionListHeader(source),
            { header ->
                view().showHeader(header.buildHeaderModel(), transitionEnabled)
                // This branch and buildHeaderModel cover the same three header types, so a new
                // header subtype needs a case in both.
                when (header) {
                    is AccountTransactionListHeader -> showAccountHeader(header)
                    is CardTransactionListHeader -> showCardHeader(header)
                    is GlobalOperationListHeader -> showGlobalOperationHeader(header)
                }
            },
            { error -> handleError(error) }
        )
    }

    private fun isCardHookEnabled(): Boolean {
        return moduleConfiguration.isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_CARD_HOOK)
    }

    private fun isSingleAccountSearchEnabled(): Boolean {
        return moduleConfiguration.isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_SINGLE_ACCOUNT_SEARCH)
    }

    /**
     * The flag must be stored before loadProductSummary, because its success callback reads it.
     */
    override fun init(isTransitionEnabled: Boolean) {
        this.transitionEnabled = isTransitionEnabled
        setViewPagerItems(transactionsSource)
        loadProductSummary(transactionsSource)
        // With single account search enabled, the empty transactions state is requested at once,
        // independent of the header result.
        if (isSingleAccountSearchEnabled()) {
            view().showEmptyTransactions()
        }
    }

    /**
     * The cache listener is registered only between start and stop, and refresh relies on what it
     * recorded in that window.
     */
    override fun start() {
        super<AbstractPresenter>.start()
        cacheManager.addCallBack(cacheCallBackHelper)
    }

    override fun stop() {
        super<AbstractPresenter>.stop()
        cacheManager.removeCallBack(cacheCallBackHelper)
    }

    /**
     * Reloads only the header, not the tabs. Resetting before reloading means the next refresh
     * reloads only after another relevant cache change.
     */
    override fun refresh() {
        if (cacheCallBackHelper.matched) {
            cacheCallBackHelper.reset()
            loadProductSummary(transactionsSource)
        }
    }

    /**
     * The placeholder keeps the original title, so the tab still reads as the manage tab.
     */
    private fun ViewPagerItemUiModel.wrapIfUnavailable(): ViewPagerItemUiModel {
        return if (isCardHookEnabled()) {
            this
        } else {
            TransactionUnavailableViewPagerItem(this.title)
        }
    }

    /**
     * Cards incur feeds the balance view and the upcoming amount feeds the available balance view,
     * each only when present. The selected date is always today's date from the date manager,
     * whatever the header holds.
     */
    private fun showAccountHeader(header: AccountTransactionListHeader) {
        header.cardsIncur?.let {
            view().showBalance(it.format(R.color.g2))
        }
        header.account.upcomingAmount?.let {
            view().showAvailableBalance(it.format(R.color.g2))
        }
        view().showSelectedDate(dateManager.getToday())
    }

    /**
     * A missing label, owner or family name becomes an empty string. Credit family accounts use
     * the credit balance model, and every other family type uses the regular account balance
     * model.
     */
    private fun buildAccountHeaderModel(header: AccountTransactionListHeader): TransactionListHeaderUIModel =
            TransactionListHeaderUIModel(
                    productName = stringFactoryOf(header.account.label ?: ""),
                    productOwner = header.account.ownerName ?: "",
                    productFamily = stringFactoryOf(header.account.family.name ?: ""),
                    bankNameAndProductNumber = summaryUseCase.getAccountLabel(header.account),
                    balance = when (header.account.family.type) {
                        AccountFamilyType.CREDIT -> summaryUseCase.toCreditBalanceModel(header.account.balance)
                        else -> summaryUseCase.toAccountBalanceModel(header.account.balance)
                    }
            )

    /**
     * The current charging label needs a non-empty current charging date and a current incur. The
     * next charging label also needs a non-zero current incur, for example a current incur of 0.00
     * hides the next instalment even when its date and amount are set.
     */
    private fun showCardHeader(header: CardTransactionListHeader) {
        if (header.card.currentChargingDate.isNullOrEmpty().not() && header.card.currentIncur != null) {
            stringFactory(R.string.account_pulsar_card_echeance, DateUtils.formatDate(header.card.currentChargingDate, FrenchFormat.DAY_MONTH_WITH_SLASHES)).let {
                view().showAvailableBalanceLabel(it, header.card.currentIncur)
            }
        }
        if (header.card.currentIncur.isNonZeroAmount()) {
            if (header.card.nextChargingDate.isNullOrEmpty().not() && header.card.nextIncur != null) {
                stringFactory(R.string.account_pulsar_card_echeance, DateUtils.formatDate(header.card.nextChargingDate, FrenchFormat.DAY_MONTH_WITH_SLASHES)).let {
                    view().showBalanceLabel(it, header.card.nextIncur)
                }
                view().showEmptyState()
            }
        }

    }

    /**
     * The card type label fills both the name and the family, and the balance is derived from the
     * card itself through getCardAmount.
     */
    private fun buildCardHeaderModel(header: CardTransactionListHeader): TransactionListHeaderUIModel =
            TransactionListHeaderUIModel(
                    productName = stringFactory(header.card.type.label),
                    productOwner = header.card.ownerName ?: "",
                    productFamily = stringFactory(header.card.type.label),
                    bankNameAndProductNumber = summaryUseCase.getCardLabel(header.card),
                    balance = summaryUseCase.getCardAmount(header.card)
            )

    /**
     * Same fields as the card model, but the balance is built from the header's amount rather than
     * from the card.
     */
    private fun buildGlobalOperationHeaderModel(header: GlobalOperationListHeader): TransactionListHeaderUIModel =
            TransactionListHeaderUIModel(
                    productName = stringFactory(header.card.type.label),
                    productOwner = header.card.ownerName ?: "",
                    productFamily = stringFactory(header.card.type.label),
                    bankNameAndProductNumber = summaryUseCase.getCardLabel(header.card),
                    balance = summaryUseCase.toCardBalanceModel(header.amount)
            )

    /**
     * Nothing is shown when the header carries no date.
     */
    private fun showGlobalOperationHeader(header: GlobalOperationListHeader) {
        header.date?.let { date -> view().showMessage(date.toddMMMyyyy()) }
    }


    /**
     * A null amount counts as zero, and the value is compared after conversion to Double, so 0 and
     * 0.00 both return false.
     */
    private fun Amount?.isNonZeroAmount(): Boolean {
        return this != null && this.value.toDouble() != 0.0
    }


    /**
     * This is a when expression, so the compiler requires every header subtype to be handled here.
     */
    private fun TransactionListHeader.buildHeaderModel(): TransactionListHeaderUIModel {
        return when (this) {
            is AccountTransactionListHeader -> buildAccountHeaderModel(this)
            is CardTransactionListHeader -> buildCardHeaderModel(this)
            is GlobalOperationListHeader -> buildGlobalOperationHeaderModel(this)
        }
    }
}
