/*
 * Drives the person-to-person transfer creation screen for the PAYLIB transfer type, on top of
 * TransferCreationBasePresenter. The amount and label are read from the enrollment use case's
 * shared state. The account list is loaded through execute, with onAccountListLoaded on success.
 * Errors are tagged in analytics before the view shows them, and both contact-permission answers
 * are tagged before the base handling runs.
 */
package fr.lantabex.pulsar.transfer.ui.ptoptransfercreation

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.usecase.PaylibEnrollmentUseCase
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBasePresenter
import fr.lantabex.pulsar.transfer.ui.utils.toErrorType
import timber.log.Timber

class TransferPtoPCreationPresenter constructor(
    scheduler: SchedulerProvider,
    configuration: PulsarConfiguration,
    transferCreationUseCase: TransferCreationUseCase,
    private val paylibEnrollmentUseCase: PaylibEnrollmentUseCase,
    private val tagManager: TagManager
) : TransferCreationBasePresenter(scheduler, configuration, transferCreationUseCase) {

    /**
     * Fixed to PAYLIB on every read; no state changes it.
     */
    override val transferType: TransferTypeEnum
        get() = TransferTypeEnum.PAYLIB

    /**
     * Tags the generic server-error event with a type derived from the throwable, and only then
     * passes the same error to the view.
     */
    override fun onError(error: Throwable) {
        tagManager.trackEvent(
            "virements_application_Pageload_erreurserveur-generique",
            "typeErreur" to error.toErrorType()
        )
        view().showError(error)
    }

    /**
     * Read from the use case on each call, not cached, so it reflects that state at the time of
     * the call.
     */
    override fun getAmountFromSource(): Amount =
        paylibEnrollmentUseCase.common.amount()

    override fun getLabelFromSource(): String =
        paylibEnrollmentUseCase.common.account().name

    /**
     * On failure the error is logged and the loader hidden before onError, so a failed load is
     * both tagged and displayed.
     */
    override fun loadAccountList() {
        execute(
            paylibEnrollmentUseCase.accountList(),
            ::onAccountListLoaded,
            {
                Timber.e(it)
                view().hideLoader()
                onError(it)
            })
    }

    /**
     * The tag is sent before the base handling for both permission answers.
     */
    override fun onContactsAccessRefused() {
        tagManager.trackEvent(
            "virements_application_Clickevent_popupaccescontacts_refusaccescontacts"
        )
        super.onContactsAccessRefused()
    }

    override fun onContactsAccessGranted() {
        tagManager.trackEvent(
            "virements_application_Clickevent_popupaccescontacts_autorisationaccescontacts"
        )
        super.onContactsAccessGranted()
    }
}
