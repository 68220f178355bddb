/*
 * Turns a transaction descriptor into display text through the injected translator, then gives it
 * to the view. When the user refuses the operation, it closes the screen.
 */
package fr.lantabex.pulsar.securpass.ui.validation

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.domain.SecurPassValidationUseCase
import fr.lantabex.pulsar.securpass.ui.model.SecurPassStateType

class ConfirmOperationPresenter(
        scheduler: SchedulerProvider,
        private val useCase: SecurPassValidationUseCase,
        private val securPassDescriptorTranslator: SecurPassDescriptorTranslator)
    : AbstractPresenter<ConfirmOperationContract.View>(scheduler),
        ConfirmOperationContract.Presenter {

    /**
     * Refusing only closes the screen through view.finish().
     */
    override fun cancelOperation(transactionId: String) {
        view.finish()
    }

    override fun presentDescriptor(descriptor: SecurPassTransactionDescriptor) {
        // Asks the translator for the TO_CONFIRM wording. The result is destructured by position
        // into title then description, so swapping its components would swap the displayed texts.
        val (title, description) = securPassDescriptorTranslator.translate(descriptor, SecurPassStateType.TO_CONFIRM)
        view.showConfirmation(title, description)
    }
}
