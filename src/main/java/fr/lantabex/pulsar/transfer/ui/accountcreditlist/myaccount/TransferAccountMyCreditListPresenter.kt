/*
 * The presenter keeps no state of its own. It reads the label from the transfer held by the use
 * case and sends clicks and filter text straight back to the view.
 */
package fr.lantabex.pulsar.transfer.ui.accountcreditlist.myaccount

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase

class TransferAccountMyCreditListPresenter(
    scheduler: SchedulerProvider,
    private val transferCreationUseCase: TransferCreationUseCase
) : AbstractPresenter<TransferAccountMyCreditListContract.View>(scheduler), TransferAccountMyCreditListContract.Presenter {
    /**
     * The label is read again on each access, so it follows the current transfer's debtor.
     */
    override val accountLabel: String get() = transferCreationUseCase.transfer.debtor.label
    override fun accountClicked(accountId: String) = view.openAccountDetails(accountId)
    override fun filterAccounts(filterText: String?) = view.filterAccounts(filterText)
}
