/*
 * Decides on start which main destination to show, using the status fetched through the use case.
 * The loading indicator is shown before the fetch and hidden on both the success and the error
 * path. After a success, applyEligibility runs on the same use case instance before any of the
 * checks that choose a destination.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.main

import fr.lantabex.pulsar.internationaloptionred.domain.usecase.InternationalOptionUseCase
import fr.lantabex.pulsar.internationaloptionred.ui.main.InternationalOptionMainContract.Presenter
import fr.lantabex.pulsar.internationaloptionred.ui.main.InternationalOptionMainContract.View
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

internal class InternationalOptionMainPresenter(
    scheduler: SchedulerProvider,
    private val useCase: InternationalOptionUseCase
) : AbstractPresenterRed<View>(scheduler),
    Presenter {

    override fun start() {
        view.showLoading()

        // execute takes separate success and error callbacks, and only one of the two
        // destinations-or-error outcomes follows from a single start.
        useCase.fetchStatus().execute(onSuccess = {
            useCase.applyEligibility(it)

            if (useCase.canSkipSelection() || useCase.isFilteredAccountListEmpty) {
                // Chosen when selection can be skipped or when the filtered list is empty, so
                // neither summary nor selection is ever reached without accounts.
                view.showUnsubscribed()
            } else {
                if (useCase.hasMultipleFilteredAccounts()) {
                    view.showAccountSelection()
                } else {
                    // Reached only when the filtered list is reported as non-empty and not
                    // multiple, so index 0 is the account that gets read.
                    view.showConsumptionSummary(useCase.getAccountNumberAt(0))
                }
            }

            view.hideLoading()

        }, onError = { throwable ->
            handleError(throwable)
            view.hideLoading()
        })
    }
}
