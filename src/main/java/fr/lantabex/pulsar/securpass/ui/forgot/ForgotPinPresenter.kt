package fr.lantabex.pulsar.securpass.ui.forgot

import fr.lantabex.pulsar.sdk.domain.model.securpass.ProcessContextType
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

/**
 * A forgotten Securpass code: the description (the pending operation cannot be validated) shows
 * when the screen comes from an operation, and continuing enrols the device again.
 */
internal class ForgotPinPresenter(
    scheduler: SchedulerProvider,
    private val processContextType: ProcessContextType
) : AbstractPresenter<ForgotPinContract.View>(scheduler), ForgotPinContract.Presenter {

    override fun start() {
        super<AbstractPresenter>.start()
        view.setDescriptionVisible(processContextType != ProcessContextType.UNKNOWN)
    }

    override fun continueWithKeyring(keyringId: String) {
        view.navigateToEnrolment(processContextType)
    }
}
