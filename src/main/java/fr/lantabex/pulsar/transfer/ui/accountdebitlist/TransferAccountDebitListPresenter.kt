/*
 * Loads the debit accounts from the shared TransferCreationUseCase. It hands them to the view with
 * the current creditor's id, or shows an empty or error state.
 */
package fr.lantabex.pulsar.transfer.ui.accountdebitlist

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.uicommon.AccountDebtorListUIModel
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase

/** The accounts that the transfer entered can debit; the one chosen becomes its debtor. */
class TransferAccountDebitListPresenter(
    scheduler: SchedulerProvider,
    private val transferCreationUseCase: TransferCreationUseCase
) : AbstractPresenter<TransferAccountDebitListContract.View>(scheduler), TransferAccountDebitListContract.Presenter {

    override fun start() {
        view.showLoading()
        execute(transferCreationUseCase.debitAccounts(), { accounts ->
            view.hideLoading()
            if (accounts.isEmpty()) view.showEmptyState()
            else view.showAccounts(accounts.map(AccountDebtorListUIModel::fromAccount), transferCreationUseCase.transfer.creditor.id)
        }, {
            view.hideLoading()
            view.showErrorState()
        })
    }

    override fun selectAccount(accountId: String) {
        execute(transferCreationUseCase.debitAccounts(), { accounts ->
            accounts.firstOrNull { it.id == accountId }?.let(transferCreationUseCase::setDebitAccount)
        })
    }
}
