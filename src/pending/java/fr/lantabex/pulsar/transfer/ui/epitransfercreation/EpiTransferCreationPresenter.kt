package fr.lantabex.pulsar.transfer.ui.epitransfercreation

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toDisplayLabel
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.usecase.EpiEnrollmentUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBasePresenter
import timber.log.Timber

class EpiTransferCreationPresenter(scheduler: SchedulerProvider, configuration: PulsarConfiguration, transferCreationUseCase: TransferCreationUseCase, private val epiEnrollmentUseCase: EpiEnrollmentUseCase) : TransferCreationBasePresenter(scheduler, configuration, transferCreationUseCase) {
    override val transferType: TransferTypeEnum = TransferTypeEnum.EPI
    /**
     * A getter, so it is read from the enrollment use case on every access rather than stored
     * once.
     */
    override val amountLimit: Amount get() = epiEnrollmentUseCase.amount
    /**
     * Also recomputed from the current payment-mean label on each read.
     */
    override val accountName get() = epiEnrollmentUseCase.paymentMeanLabel.toDisplayLabel()

    override fun onLoadError(error: Throwable) {
        view.showError(error)
    }

    override fun loadAccountList() {
        // On failure the loader is hidden before the error is shown; on success,
        // onAccountListLoaded takes over.
        subscribe(epiEnrollmentUseCase.transferAccounts,
            onSuccess = {
                onAccountListLoaded(it)
            },
            onError = {
                Timber.e(it)
                view.hideLoading()
                onLoadError(it)
            })
    }
}
