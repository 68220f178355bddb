/*
 * Presenter that passes filter queries and account clicks straight back to the view, and exposes
 * the debtor id of the transfer held by the use case.
 */
package fr.lantabex.pulsar.transfer.ui.accountcreditlist.thirdpartaccount

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase

class TransferAccountThirdPartCreditListPresenter(scheduler: SchedulerProvider,
                                                    private val transferCreationUseCase: TransferCreationUseCase)
    : AbstractPresenter<TransferAccountThirdPartyCreditListContract.View>(scheduler), TransferAccountThirdPartyCreditListContract.Presenter {

    /**
     * Read again on each access, so it follows any change to the transfer's debtor.
     */
    override val accountId: String get() = transferCreationUseCase.transfer.debtor.id

    override fun filter(query: String?) {
        view.filterList(query)
    }

    override fun accountClicked(account: String) {
        view.onAccountSelected(account)
    }
}
