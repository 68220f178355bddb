/*
 * Presenter for the confirmation screen shown after a PIN change: pressing continue goes straight
 * to the view's success state.
 */
package fr.lantabex.pulsar.securpass.ui.success

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class ConfirmChangePinProcessPresenter(
    scheduler: SchedulerProvider
) : AbstractPresenter<ConfirmProcessContract.View>(scheduler), ConfirmProcessContract.Presenter {


    override fun onContinueClicked() {
        // finalize success
        view.showSuccess()
    }
}
