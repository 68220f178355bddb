/*
 * Presenter for the enrolment confirmation screen. On start it shows a loader, runs the enrolment
 * finalization through addDisposable and hides the loader whether it succeeds or fails. When
 * continuing, success is shown only if notifications are enabled; otherwise the view asks for
 * notification permission.
 */
package fr.lantabex.pulsar.securpass.ui.success

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.notification.NotificationController
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.domain.usecase.enrolment.SecurPassEnrolmentUseCase

internal class ConfirmEnrolmentProcessPresenter(
    scheduler: SchedulerProvider,
    private val notificationController: NotificationController,
    private val useCase: SecurPassEnrolmentUseCase,
) : AbstractPresenter<ConfirmProcessContract.View>(scheduler), ConfirmProcessContract.Presenter {

    override fun onContinueClicked() {
        if (notificationController.areNotificationsEnabled()) {
            view.showSuccess()
        } else {
            view.showNotificationPermission()
        }
    }

    override fun start() {
        super<AbstractPresenter>.start()
        view.showLoader()
        addDisposable(
            useCase.finalizeEnrolment(),
            onSuccess = { finalize ->
                // a non-zero status code is reported as an error
                if (finalize.statusCode != 0) {
                    // The raw status code goes to the view, so a status of 3 arrives as 3, while
                    // zero shows no error.
                    view.showError(finalize.statusCode)
                }
                view.hideLoader()
            },
            onError = {
                view.hideLoader()
            }
        )
    }
}
