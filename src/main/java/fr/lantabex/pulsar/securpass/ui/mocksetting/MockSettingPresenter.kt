/*
 * Reads and writes the screen's state through the injected SecurPassStateUseCase, but only when it
 * is a MockSecurPassStateUseCase. Otherwise every read yields null and every write is skipped.
 * loadUserState pushes the four values to the view at once. Each setter stores one value, then
 * rebuilds the French summary line from fresh blocking reads.
 */
package fr.lantabex.pulsar.securpass.ui.mocksetting

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.domain.usecase.model.EnrolmentInformationType
import fr.lantabex.pulsar.securpass.domain.usecase.state.MockSecurPassStateUseCase
import fr.lantabex.pulsar.securpass.domain.usecase.state.SecurPassStateUseCase

class MockSettingPresenter(
    scheduler: SchedulerProvider,
    private val bapiConf: PulsarConfiguration,
    private val securpassStateUseCase: SecurPassStateUseCase
) : AbstractPresenter<MockSettingContract.View>(scheduler), MockSettingContract.Presenter {

    /**
     * The as? cast runs again on each access, so a use case of another type turns each call into a
     * no-op.
     */
    private val mockStateUseCase
        get() = securpassStateUseCase as? MockSecurPassStateUseCase

    private fun updateUserDescription() {
        // Only ACTIVATED_STATUS counts as enrolled, and only hasCreditCard decides eligibility.
        // With no mock every test is false, which gives "Utilisateur non enrollé et non eligible.
        // ".
        val desc = "Utilisateur " +
                (if (mockStateUseCase?.getSecurpassStatus()?.blockingGet() == EnrolmentInformationType.ACTIVATED_STATUS) "enrollé " else "non enrollé ") +
                (if (mockStateUseCase?.isEnrolledOnThisDevice()?.blockingGet() == true) "sur ce smartphone " else "") +
                (if (mockStateUseCase?.getSecurpassEligibility()?.blockingGet()?.hasCreditCard == true) "et eligible. " else "et non eligible. ")

        view.showUserState(desc)
    }

    override fun loadUserState() {
        // blockingGet waits on the calling thread for each value in turn.
        val securpassStatus = mockStateUseCase?.getSecurpassStatus()?.blockingGet()
        val eligibility = mockStateUseCase?.getSecurpassEligibility()?.blockingGet()
        val hasReachMaxSecurpass = mockStateUseCase?.hasReachMaxSecurpassPermitted()?.blockingGet()
        val securpassOnThisDevice = mockStateUseCase?.isEnrolledOnThisDevice()?.blockingGet()

        // The view is updated only when all four values were read. A single null leaves the
        // controls untouched, though the summary below is still refreshed.
        if (securpassStatus != null && eligibility != null && securpassOnThisDevice != null && hasReachMaxSecurpass != null) {
            view.showEnrolmentState(securpassStatus, eligibility, securpassOnThisDevice, hasReachMaxSecurpass)
        }

        updateUserDescription()
    }

    override fun setEnrolmentStatus(securpassStatus: EnrolmentInformationType) {
        mockStateUseCase?.setSecurpassStatus(securpassStatus)

        /* Show securpassOnThisDevice field only if securpass is activated or in progress */
        view.setSecurpassOnThisDeviceVisible(
            securpassStatus == EnrolmentInformationType.ACTIVATED_STATUS ||
                    securpassStatus == EnrolmentInformationType.IN_PROGRESS_STATUS
        )

        updateUserDescription()
    }

    /**
     * Like the other setters, it writes through the mock and then rereads every summary value
     * rather than patching the text.
     */
    override fun setHasCb(isChecked: Boolean) {
        mockStateUseCase?.setHasCreditCard(isChecked)
        updateUserDescription()
    }

    override fun setMaxSecurpass(isChecked: Boolean) {
        mockStateUseCase?.setHasReachMaxSecurpassPermitted(isChecked)
        updateUserDescription()
    }

    override fun setHasPhoneNumber(isChecked: Boolean) {
        mockStateUseCase?.setHasPhone(isChecked)
        updateUserDescription()
    }

    override fun setSecurpassOnThisDevice(isChecked: Boolean) {
        mockStateUseCase?.setEnrolledOnThisDevice(isChecked)
        updateUserDescription()
    }
}
