package fr.lantabex.pulsar.securpass.ui.validation.outband

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.data.sdk.SecurPassSDK
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import fr.lantabex.pulsar.securpass.domain.SecurPassValidationState
import fr.lantabex.pulsar.securpass.domain.SecurPassValidationUseCase
import fr.lantabex.pulsar.securpass.ui.model.SecurPassOperationState

/**
 * Drives the out-of-band validation: while shown, it follows the device's pending operation (the
 * validation use case offers the first one); the one that the screen was opened for is shown, any
 * other is an error. Refusing cancels the operation in the SDK and shows the refusal; the result
 * screen's end closes the screen.
 */
class ConfirmOperationOutbandPresenter(
    scheduler: SchedulerProvider,
    private val useCase: SecurPassValidationUseCase,
    private val securPassSdk: SecurPassSDK
) : AbstractPresenter<ConfirmOperationOutbandContract.View>(scheduler), ConfirmOperationOutbandContract.Presenter {

    private var transactionId: String? = null
    private var transaction: SecurPassTransaction? = null

    override fun setTransactionId(transactionId: String?) {
        this.transactionId = transactionId
    }

    override fun start() {
        super<AbstractPresenter>.start()
        if (transaction == null) view.showLoader()
        subscribe(useCase.states, { state ->
            if (state is SecurPassValidationState.NeedValidation && transaction == null) onTransaction(state.transaction)
        })
        useCase.subscribe()
    }

    private fun onTransaction(pending: SecurPassTransaction) {
        if (transactionId != null && pending.id != transactionId) {
            view.setLoaderHiddenCallback { view.showToasterError() }
            return
        }
        transaction = pending
        view.setLoaderHiddenCallback { view.showContextOperation(pending) }
    }

    override fun onConfirmed() {
        val pending = transaction ?: return view.finish()
        view.showToasterLoader()
        subscribe(securPassSdk.cancelTransaction(pending.id),
            { view.showOperationResult(SecurPassOperationState.REFUSED) },
            { view.showToasterError() })
    }

    override fun onResultConfirmed() = view.finish()

    override fun getKeyringId(): String? = transaction?.keyringId

    override fun stop() {
        useCase.unsubscribe()
        super<AbstractPresenter>.stop()
    }
}
