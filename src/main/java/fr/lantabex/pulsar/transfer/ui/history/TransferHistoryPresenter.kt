/*
 * Loads the transfer history from the repository, splits it into one-off transfers and standing
 * orders, and drives the view's two pages, loader and confirmation toast. start triggers the first
 * load, and a page change only switches which list type is shown.
 */
package fr.lantabex.pulsar.transfer.ui.history

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import timber.log.Timber

/** The transfer history: one-off transfers and standing orders, loaded from the bank. */
class TransferHistoryPresenter(
    scheduler: SchedulerProvider,
    private val transferRepository: TransferRepository
) : AbstractPresenter<TransferHistoryContract.View>(scheduler), TransferHistoryContract.Presenter {

    override fun start() {
        loadHistory()
    }

    override fun onPageSelected(position: Int) {
        // Page 0 is the one-off list; every other position shows standing orders.
        view.showList(position, if (position == 0) HistoryListTypeEnum.SIMPLE else HistoryListTypeEnum.STANDING)
    }

    override fun onNewTransferSelected() = view.openTransferForm()

    override fun onStandingTransferSelected() = view.openTransferForm()

    /** A new transfer's reference shows the toast that confirms it. */
    override fun loadHistory(newTransferReference: String?) {
        view.showLoader()
        execute(transferRepository.getTransferHistoryList(), { transfers ->
            val items = transfers.map { TransferListUIModel.fromTransfer(it) }
            view.hideLoader()
            // Each transfer lands in exactly one list by its isStanding flag, in repository order.
            view.showTransfers(ArrayList(items.filter { !it.isStanding }), ArrayList(items.filter { it.isStanding }))
            if (newTransferReference != null) view.showToast() else view.hideToast()
        }, {
            Timber.e(it)
            view.hideLoader()
            // On failure both pages are emptied and the toast is left as it was.
            view.showTransfers(ArrayList(), ArrayList())
        })
    }

    override fun onAddTransferClicked() = view.showNewTransferDialog(false)
}
