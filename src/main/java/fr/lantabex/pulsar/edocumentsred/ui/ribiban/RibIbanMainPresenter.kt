/*
 * Loads the accounts from the repository on start, converts them to RIB/IBAN UI models for the
 * view, and sends a selection straight back to the view for navigation.
 */
package fr.lantabex.pulsar.edocumentsred.ui.ribiban

import fr.lantabex.pulsar.accounts.domain.repository.AccountRepository
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

class RibIbanMainPresenter(
    scheduler: SchedulerProvider,
    private val repository: AccountRepository
) : AbstractPresenterRed<RibIbanMainContract.View>(scheduler), RibIbanMainContract.Presenter {

    override fun start() {
        super<AbstractPresenterRed>.start()
        loadRibIbanList()
    }

    private fun loadRibIbanList() {
        subscribe(
            repository.getAccounts(),
            { ribIbanList -> view.showRibIbanList(ribIbanList.map { it.toRibIbanAccountUiModel() }) },
            {
                // On failure the view shows its error toaster, and the error is then passed to the
                // base handler.
                view.showError()
                handleError(it)
            }
        )
    }

    override fun selectRib(ribId: String) {
        view.openRibDetail(ribId)
    }
}
