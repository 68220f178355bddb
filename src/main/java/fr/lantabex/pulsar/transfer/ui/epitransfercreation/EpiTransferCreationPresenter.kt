/*
 * Specializes the shared transfer creation presenter for WERO transfers, taking the default amount
 * and payment label from EpiEnrollmentUseCase. Accounts come from the use case's account source. A
 * successful result goes to the base onAccountListLoaded, while a failure is logged and turned
 * into a view error.
 */
package fr.lantabex.pulsar.transfer.ui.epitransfercreation

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.usecase.EpiEnrollmentUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBasePresenter
import timber.log.Timber

class EpiTransferCreationPresenter(scheduler: SchedulerProvider, configuration: PulsarConfiguration, transferCreationUseCase: TransferCreationUseCase, private val epiEnrollmentUseCase: EpiEnrollmentUseCase) : TransferCreationBasePresenter(scheduler, configuration, transferCreationUseCase) {
    override val transferType: TransferTypeEnum = TransferTypeEnum.WERO
    override fun getAmountFromSource(): Amount = epiEnrollmentUseCase.amount
    override fun getLabelFromSource() = epiEnrollmentUseCase.paymentMeanLabel

    override fun onError(error: Throwable) {
        view.showError(error)
    }

    /**
     * On failure, the loader is hidden before onError shows the error, so the loader does not stay
     * on screen.
     */
    override fun loadAccountList() {
        subscribe(epiEnrollmentUseCase.getTransferAccounts(),
            onSuccess = {
                onAccountListLoaded(it)
            },
            onError = {
                Timber.e(it)
                view.hideLoader()
                onError(it)
            })
    }
}
