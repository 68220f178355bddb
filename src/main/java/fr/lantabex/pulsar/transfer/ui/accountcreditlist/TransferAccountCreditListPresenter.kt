/*
 * Loads the creditable accounts from the shared TransferCreationUseCase, which already leaves out
 * the debit account. It shows them, or an empty or error state. A click reloads the same list to
 * find the Account by id, sets it as the creditor, then closes the screen.
 */
package fr.lantabex.pulsar.transfer.ui.accountcreditlist

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase

/** The own accounts and beneficiaries that the transfer entered can credit; the one chosen becomes its creditor. */
class TransferAccountCreditListPresenter(
    scheduler: SchedulerProvider,
    private val transferCreationUseCase: TransferCreationUseCase
) : AbstractPresenter<TransferAccountCreditListContract.View>(scheduler), TransferAccountCreditListContract.Presenter {

    override fun start() = loadAccounts()

    override fun loadAccounts(accountId: String?) {
        view.showProgress()
        view.hideAccountsError()
        execute(transferCreationUseCase.creditAccounts(), { accounts ->
            view.hideProgress()
            if (accounts.isEmpty()) view.showEmptyState()
            else {
                view.hideEmptyState()
                view.showAccounts(accounts.map(AccountCreditorListUIModel::fromAccount))
            }
        }, {
            view.hideProgress()
            view.showAccountsError()
        })
    }

    override fun accountClicked(accountId: String) {
        execute(transferCreationUseCase.creditAccounts(), { accounts ->
            accounts.firstOrNull { it.id == accountId }?.let(transferCreationUseCase::setCreditAccount)
            view.closeScreen()
        })
    }

    override fun onNextClicked() = view.navigateBack()
}
