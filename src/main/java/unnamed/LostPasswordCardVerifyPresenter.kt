package unnamed

import fr.lantabex.pulsar.forgotcredentialsred.domain.ForgotCredentialsRepository
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

/**
 * The forgotten code's last step: the missing digits of the customer's card; once right, a
 * provisional code goes by SMS.
 */
class LostPasswordCardVerifyPresenter(
    scheduler: SchedulerProvider,
    private val repository: ForgotCredentialsRepository
) : AbstractPresenterRed<LostPasswordCardVerifyView>(scheduler) {

    override fun start() {
        if (!view.isLoaded()) view.showCardVerification(repository.incompletePan)
    }

    fun verifyCard(pan: String?) {
        execute(repository.verifyCard(pan), { view.onVerificationSuccess() }, { manageException(it) })
    }
}
