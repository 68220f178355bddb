/*
 * Implements the detail Presenter contract on top of AbstractPresenter, handing the scheduler
 * provider to the base class and holding a TransactionListUseCase; it declares no members of its
 * own.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.list.detail

import fr.lantabex.pulsar.accounts.domain.usecase.TransactionListUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class TransactionListDetailPresenter(
    scheduler: SchedulerProvider,
    private val useCase: TransactionListUseCase
) : AbstractPresenter<TransactionListDetailContract.View>(scheduler), TransactionListDetailContract.Presenter {

}
