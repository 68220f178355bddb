package fr.lantabex.pulsar.transfer.configuration

import fr.lantabex.pulsar.sdk.utils.vibrator.VibratorDelegate
import fr.lantabex.pulsar.sdk.utils.vibrator.ViewWithVibrator
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.mapper.PaylibMapper
import fr.lantabex.pulsar.transfer.domain.mapper.TransferMapper
import fr.lantabex.pulsar.transfer.domain.mapper.TransferMapperRequest
import fr.lantabex.pulsar.transfer.domain.repository.BapiTransferPtoPRepository
import fr.lantabex.pulsar.transfer.domain.repository.BapiTransferRepository
import fr.lantabex.pulsar.transfer.domain.repository.TransferPtoPRepository
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import fr.lantabex.pulsar.transfer.domain.usecase.PayeeCreationUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.PayeeUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.PaylibEnrollmentUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.TransferHistoryUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.common.TransferPayeeCreationBaseUseCase
import fr.lantabex.pulsar.transfer.ui.accountcreditlist.TransferAccountCreditListContract
import fr.lantabex.pulsar.transfer.ui.accountcreditlist.TransferAccountCreditListPresenter
import fr.lantabex.pulsar.transfer.ui.accountcreditlist.myaccount.TransferAccountMyCreditListContract
import fr.lantabex.pulsar.transfer.ui.accountcreditlist.myaccount.TransferAccountMyCreditListPresenter
import fr.lantabex.pulsar.transfer.ui.accountcreditlist.thirdpartaccount.TransferAccountThirdPartCreditListPresenter
import fr.lantabex.pulsar.transfer.ui.accountcreditlist.thirdpartaccount.TransferAccountThirdPartyCreditListContract
import fr.lantabex.pulsar.transfer.ui.accountdebitlist.TransferAccountDebitListContract
import fr.lantabex.pulsar.transfer.ui.accountdebitlist.TransferAccountDebitListPresenter
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseContract
import fr.lantabex.pulsar.transfer.ui.common.contactlist.ContactListBaseContract
import fr.lantabex.pulsar.transfer.ui.controller.AsyncFilterFactory
import fr.lantabex.pulsar.transfer.ui.creation.TransferCreationContract
import fr.lantabex.pulsar.transfer.ui.creation.TransferCreationPresenter
import fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailContract
import fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailPresenter
import fr.lantabex.pulsar.transfer.ui.history.TransferHistoryContract
import fr.lantabex.pulsar.transfer.ui.history.TransferHistoryPresenter
import fr.lantabex.pulsar.transfer.ui.historydetail.TransferHistoryDetailContract
import fr.lantabex.pulsar.transfer.ui.historydetail.TransferHistoryDetailPresenter
import fr.lantabex.pulsar.transfer.ui.historyedition.TransferHistoryEditionContract
import fr.lantabex.pulsar.transfer.ui.historyedition.TransferHistoryEditionPresenter
import fr.lantabex.pulsar.transfer.ui.newpayee.NewPayeeContract
import fr.lantabex.pulsar.transfer.ui.newpayee.NewPayeePresenter
import fr.lantabex.pulsar.transfer.ui.payeeupdate.PayeeUpdateContract
import fr.lantabex.pulsar.transfer.ui.payeeupdate.PayeeUpdatePresenter
import fr.lantabex.pulsar.transfer.ui.ptopaccountsettings.TransferPtoPAccountSettingsContract
import fr.lantabex.pulsar.transfer.ui.ptopaccountsettings.TransferPtoPAccountSettingsPresenter
import fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist.TransferPtoPPayeeContactListPresenter
import fr.lantabex.pulsar.transfer.ui.ptoptransfercreation.TransferPtoPCreationPresenter
import fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils
import fr.lantabex.pulsar.transfer.ui.summary.TransferSummaryContract
import fr.lantabex.pulsar.transfer.ui.summary.TransferSummaryPresenter
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The transfer module's definitions, which the host loads into the Pulsar SDK: the repository
 * over the BAPI, the use cases (the transfer being entered and the history item opened are shared
 * by the screens of a flow), and each screen's presenter.
 */
fun transferModule(): Module = module {
    single { TransferMapper() }
    single { TransferMapperRequest() }
    single<TransferRepository> { BapiTransferRepository(get(), get(), get(), get(), get()) }
    single { TransferCreationUseCase(get()) }
    single { fr.lantabex.pulsar.sdk.ui.controller.SearchViewCustomizationController() }
    single { TransferHistoryUseCase(get()) }
    factory { PayeeUseCase(get()) }
    single { PayeeCreationUseCase(get()) }
    single<TransferPayeeCreationBaseUseCase> { get<PayeeCreationUseCase>() }
    factory<TransferCreationContract.Presenter> { TransferCreationPresenter(get(), get()) }
    factory<TransferAccountDebitListContract.Presenter> { TransferAccountDebitListPresenter(get(), get()) }
    factory<TransferAccountCreditListContract.Presenter> { TransferAccountCreditListPresenter(get(), get()) }
    factory<TransferAccountMyCreditListContract.Presenter> { TransferAccountMyCreditListPresenter(get(), get()) }
    factory<TransferAccountThirdPartyCreditListContract.Presenter> { TransferAccountThirdPartCreditListPresenter(get(), get()) }
    factory { AsyncFilterFactory() }
    factory<TransferSummaryContract.Presenter> { TransferSummaryPresenter(get(), get()) }
    factory<TransferHistoryContract.Presenter> { TransferHistoryPresenter(get(), get()) }
    factory<TransferHistoryDetailContract.Presenter> { TransferHistoryDetailPresenter(get(), get()) }
    factory<TransferHistoryEditionContract.Presenter> {
        TransferHistoryEditionPresenter(get(), get(),
            androidContext().getString(R.string.transfer_creation_error_amount_empty),
            androidContext().getString(R.string.transfer_creation_error_start_date))
    }
    factory<TransferCreationDetailContract.Presenter> { TransferCreationDetailPresenter(get(), get(), get(), get()) }
    factory<NewPayeeContract.Presenter> { NewPayeePresenter(get(), get(), get(), get()) }
    factory { PayeeUpdatePresenter(get(), get(), get()) }
    factory<PayeeUpdateContract.Presenter> { get<PayeeUpdatePresenter>() }
    single { PaylibMapper() }
    single<TransferPtoPRepository> { BapiTransferPtoPRepository(get(), get(), get(), get()) }
    factory<TransferPtoPAccountSettingsContract.Presenter> {
        TransferPtoPAccountSettingsPresenter(get(), get(), androidContext().getString(R.string.transfer_generic_error))
    }
    single { PaylibEnrollmentUseCase(get()) }
    factory<TransferCreationBaseContract.Presenter<TransferCreationBaseContract.View>> {
        TransferPtoPCreationPresenter(get(), get(), get(), get(), get())
    }
    factory<ContactListBaseContract.Presenter> { TransferPtoPPayeeContactListPresenter(get(), EditTextUtils, get()) }
    // The result dialog of the payee update vibrates on success and on error.
    factory<ViewWithVibrator> { VibratorDelegate(androidContext()) }
}
