package fr.lantabex.pulsar.accounts.configuration

import fr.lantabex.pulsar.accounts.datasource.repository.account.SynthesisBapiRepository
import fr.lantabex.pulsar.accounts.datasource.repository.aggregation.AggregationMenigaRepository
import fr.lantabex.pulsar.accounts.datasource.repository.category.CategoryMenigaRepository
import fr.lantabex.pulsar.accounts.datasource.repository.person.PersonBapiRepository
import fr.lantabex.pulsar.accounts.datasource.repository.realm.UserRealmsBapiRepository
import fr.lantabex.pulsar.accounts.datasource.repository.synchronization.PfmSynchronizationBapiRepository
import fr.lantabex.pulsar.accounts.datasource.repository.transaction.TransactionMenigaRepository
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.domain.repository.TransactionRepository
import fr.lantabex.pulsar.accounts.domain.repository.UserRealmRepository
import fr.lantabex.pulsar.accounts.domain.repository.AggregationRepository
import fr.lantabex.pulsar.accounts.domain.usecase.AccountListUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.AggregationUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.SearchTransactionsUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.TransactionListSummaryUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.TransactionListUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.TransactionDetailUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.UserFunctionalPreferencesUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.VatUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.CustomTabsUseCase
import fr.lantabex.pulsar.accounts.ui.customtabs.CustomTabsContract
import fr.lantabex.pulsar.accounts.ui.customtabs.CustomTabsPresenter
import fr.lantabex.pulsar.accounts.ui.transaction.details.TransactionDetailsContract
import fr.lantabex.pulsar.accounts.ui.transaction.details.TransactionDetailsPresenter
import fr.lantabex.pulsar.sdk.utils.FileDownloader
import fr.lantabex.pulsar.sdk.utils.webview.ymodule.WebViewUrlMaker
import fr.lantabex.pulsar.accounts.domain.usecase.CategorizationUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.UserRealmsUseCase
import fr.lantabex.pulsar.accounts.ui.account.AccountListContract
import fr.lantabex.pulsar.accounts.ui.account.AccountListPresenter
import fr.lantabex.pulsar.accounts.ui.account.fragment.AccountListFragmentContract
import fr.lantabex.pulsar.accounts.ui.account.fragment.AccountListFragmentPresenter
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication.AggregationBankAuthenticationContract
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication.AggregationBankAuthenticationCreatePresenter
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication.AggregationBankAuthentificationContract
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication.AggregationBankAuthentificationPresenter
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.choices.AggregationAccountsSelectionContract
import fr.lantabex.pulsar.accounts.ui.aggregation.bank.choices.AggregationAccountsSelectionPresenter
import fr.lantabex.pulsar.accounts.ui.aggregation.onboarding.AggregationOnboardingContract
import fr.lantabex.pulsar.accounts.ui.aggregation.onboarding.AggregationOnboardingPresenter
import fr.lantabex.pulsar.accounts.ui.aggregation.onboarding.fragment.AggregationOnboardingFragmentContract
import fr.lantabex.pulsar.accounts.ui.aggregation.onboarding.fragment.AggregationOnboardingFragmentPresenter
import fr.lantabex.pulsar.accounts.ui.search.SearchTransactionContract
import fr.lantabex.pulsar.accounts.ui.search.SearchTransactionPresenter
import fr.lantabex.pulsar.accounts.ui.transaction.list.TransactionListContract
import fr.lantabex.pulsar.accounts.ui.transaction.list.TransactionListPresenter
import fr.lantabex.pulsar.accounts.ui.transaction.list.actions.TransactionListActionsContract
import fr.lantabex.pulsar.accounts.ui.transaction.list.actions.TransactionListActionsPresenter
import fr.lantabex.pulsar.accounts.ui.transaction.list.history.TransactionListHistoryContract
import fr.lantabex.pulsar.accounts.ui.transaction.list.history.TransactionListHistoryPresenter
import fr.lantabex.pulsar.accounts.ui.transaction.wronglabel.WrongLabelContract
import fr.lantabex.pulsar.accounts.ui.transaction.categorization.CategorizationContract
import fr.lantabex.pulsar.accounts.ui.transaction.categorization.CategorizationModalContract
import fr.lantabex.pulsar.accounts.ui.transaction.categorization.CategorizationModalPresenter
import fr.lantabex.pulsar.accounts.ui.transaction.categorization.CategorizationPresenter
import fr.lantabex.pulsar.accounts.ui.transaction.wronglabel.WrongLabelPresenter
import fr.lantabex.pulsar.accounts.ui.unavailable.UnavailableContract
import fr.lantabex.pulsar.accounts.ui.unavailable.UnavailablePresenter
import fr.lantabex.pulsar.accounts.utils.AndroidResourceWrapper
import fr.lantabex.pulsar.comm.bapi.BapiHeaderBuilder
import fr.lantabex.pulsar.comm.bapi.services.contract.ContractApi
import fr.lantabex.pulsar.comm.meniga.services.AggregationApi
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.tokenProviderQualifier
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaDataSource
import fr.lantabex.pulsar.accounts.domain.repository.AccountRepository
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import fr.lantabex.pulsar.sdk.utils.DateManager
import fr.lantabex.pulsar.sdk.utils.IDateManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/** Transactions loaded per page of a list. */
private const val TRANSACTION_PAGE_SIZE = 20

/**
 * The accounts module's definitions, which the host loads into the Pulsar SDK: the synthesis over
 * the BAPI, the transactions over the personal finance (PFM) routes, the use cases and each
 * screen's presenter (a transaction list's presenters take the list's source).
 */
fun accountsModule(): Module = module {
    single<IDateManager> { DateManager() }
    single { AndroidUserPreferencesWrapper(androidContext()) }
    single { AndroidResourceWrapper(androidContext()) }
    single { MenigaDataSource(get(), get(), get(), BapiHeaderBuilder(get(tokenProviderQualifier()))) }
    single<AccountRepository> { SynthesisBapiRepository(get(), get(), get()) }
    single { PfmSynchronizationBapiRepository(get(), get(), get(), get()) }
    single { PersonBapiRepository(get(), get(), get(), get()) }
    single { CategoryMenigaRepository(get(), get(), get()) }
    single<TransactionRepository> {
        TransactionMenigaRepository(get(), get(), get(), get<CategoryMenigaRepository>(), get(), TRANSACTION_PAGE_SIZE)
    }
    single { AccountListUseCase(get(), get<PfmSynchronizationBapiRepository>(), get<PersonBapiRepository>()) }
    single { TransactionListSummaryUseCase(get(), get()) }
    single { TransactionListUseCase(get(), get()) }
    single { SearchTransactionsUseCase(get(), get()) }
    single<AggregationRepository> { AggregationMenigaRepository(get(), get(), get()) }
    single {
        fr.lantabex.pulsar.comm.meniga.MenigaDataSource(get(), get(), BapiHeaderBuilder(get(tokenProviderQualifier()))) {
            get<PulsarConfiguration>().run { "$urlResourceServer$contextRoot/" }
        }
    }
    single { AggregationApi(get(), get(), get(), ContractApi(get(), get(), get())) }
    single { AggregationUseCase(get(), get()) }
    single<UserRealmRepository> { UserRealmsBapiRepository(get(), get(), get()) }
    single { UserRealmsUseCase(get(), get<PfmSynchronizationBapiRepository>(), get()) }
    factory<AccountListContract.Presenter> { AccountListPresenter(get(), get(), get(), get()) }
    factory<AccountListFragmentContract.Presenter> { AccountListFragmentPresenter(get(), get(), get(), get()) }
    factory<TransactionListContract.Presenter> { (source: TransactionsSource) ->
        TransactionListPresenter(get(), get(), get(), source, get(), get())
    }
    factory<TransactionListHistoryContract.Presenter> { (source: TransactionsSource) ->
        TransactionListHistoryPresenter(get(), get(), get(), source, get(), get())
    }
    factory<TransactionListActionsContract.Presenter> { TransactionListActionsPresenter(get(), get()) }
    factory<SearchTransactionContract.Presenter> { (accountId: String?) ->
        SearchTransactionPresenter(get(), get(), get(), get(), accountId)
    }
    factory<AggregationOnboardingContract.Presenter> { AggregationOnboardingPresenter(get()) }
    factory<AggregationOnboardingFragmentContract.Presenter> { AggregationOnboardingFragmentPresenter(get()) }
    factory<AggregationBankAuthentificationContract.Presenter> { AggregationBankAuthentificationPresenter(get(), get()) }
    factory<AggregationBankAuthenticationContract.Presenter> {
        AggregationBankAuthenticationCreatePresenter(get(), get(), get(), get(), get<PulsarConfiguration>().urlResourceServer)
    }
    factory<AggregationAccountsSelectionContract.Presenter> { AggregationAccountsSelectionPresenter(get(), get()) }
    factory<UnavailableContract.Presenter> { UnavailablePresenter(get()) }
    single { TransactionDetailUseCase(get(), get(), androidContext()) }
    single { UserFunctionalPreferencesUseCase(get()) }
    single { VatUseCase(get()) }
    factory { (accountId: String?, transactionIds: List<Int>, position: Int, source: TransactionsSource?) ->
        unnamed.TransactionsCarouselPresenter(accountId, transactionIds, position, source)
    }
    single { CustomTabsUseCase() }
    factory<CustomTabsContract.Presenter> { CustomTabsPresenter(get(), get()) }
    factory<TransactionDetailsContract.Presenter> {
        TransactionDetailsPresenter(get(), get(), get(), get(), get(), get(), get(), get(), WebViewUrlMaker(), FileDownloader(get(), androidContext().filesDir))
    }
    factory<WrongLabelContract.Presenter> { WrongLabelPresenter(get(), get()) }
    factory { unnamed.WrongLabelPresenter(get()) }
    single { CategorizationUseCase(get(), get<CategoryMenigaRepository>()) }
    factory<CategorizationModalContract.Presenter> { CategorizationModalPresenter(get(), get()) }
    factory<CategorizationContract.Presenter> { CategorizationPresenter(get(), get(), get()) }
}
