/*
 * Drives the payee edit screen. loadPayeeDetail fetches the payee and stores it in the payee
 * field, which setName and setActive change in place and submitUpdate sends to the use case.
 * loadPayeeDetail must succeed before the other three run, because reading the lateinit payee
 * earlier throws. Backend errors flagged as needing action or display only become a plain message,
 * and every other error goes to the technical error screen.
 */
package fr.lantabex.pulsar.transfer.ui.payeeupdate

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.configuration.transferModuleConfiguration
import fr.lantabex.pulsar.transfer.domain.model.Payee
import fr.lantabex.pulsar.transfer.domain.usecase.PayeeUseCase
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import fr.lantabex.pulsar.transfer.ui.payeeupdate.PayeeUpdateContract.Presenter
import fr.lantabex.pulsar.transfer.ui.payeeupdate.PayeeUpdateContract.View
import timber.log.Timber

class PayeeUpdatePresenter(scheduler: SchedulerProvider,
                           configuration: PulsarConfiguration,
                           private val payeeUseCase: PayeeUseCase)
    : AbstractPresenter<View>(scheduler), Presenter {

    /**
     * Set only by a successful loadPayeeDetail; edits change this object directly, and
     * submitUpdate sends it as it stands.
     */
    lateinit var payee: Payee

    private val moduleConfiguration = configuration.transferModuleConfiguration()

    override fun submitUpdate() {
        view().showLoader()

        // On success the view shows the confirmation dialog and closes only when its callback
        // runs; a BAPIException goes through handleError, and any other error goes straight to the
        // technical error.
        subscribeCompletable(payeeUseCase.updatePayee(
                payee = payee
        ), onComplete = {
            with(view()) {
                this.showEditionDialog(onOkEdiTionCointinue = { this.close() })
            }
        }, onError = { error ->
            Timber.e(error)
            when(error) {
                is BAPIException -> handleError(error)
                else -> showError(error)
            }
        })
    }

    override fun setName(name: String) {
        this.payee.name = name
        view().setLoading(true)
    }

    override fun loadPayeeDetail(beneficiaryId: String?) {
        // A null or empty id shows the technical error without any request, so "" never reaches
        // the use case.
        if (beneficiaryId.isNullOrEmpty()) {
            view().displayTransferTechnicalError()
        } else {
            addDisposable(
                payeeUseCase.getPayeeDetail(beneficiaryId = beneficiaryId),
                onSuccess = { payee ->
                    this@PayeeUpdatePresenter.payee = payee
                    view().showPayee(
                            PayeeUIModel.fromPayee(
                                    payee = payee,
                                    enableUpdate = moduleConfiguration.isFeatureEnabled(TransfersFeatures.ONBOARDING)
                            )
                    )
                },
                onError = { error ->
                    showError(error)
                }
            )
        }
    }

    override fun setActive(active: Boolean) {
        // The checkbox value is inverted here: active true stores isDisabled false, and active
        // false stores isDisabled true.
        this.payee.isDisabled = !active
        view().setLoading(true)
    }

    override fun handleError(e: Throwable) {
        when {
            // Only a BAPIException that requires action or is display only shows its own message
            // in place, as an empty string when the message is null; everything else falls through
            // to showError.
            e is BAPIException && (e.errorRequiresAction() || e.hasToBeDisplayedOnly()) -> {
                view().showErrorMessage(e.message.orEmpty())
            }
            else -> {
                showError(e)
            }
        }
    }

    /**
     * Hides the loader before showing the technical error, so the spinner from submitUpdate does
     * not stay over it.
     */
    private fun showError(e: Throwable) {
        with (view()) {
            hideLoader()
            displayTransferTechnicalError(e)
        }
    }
}
