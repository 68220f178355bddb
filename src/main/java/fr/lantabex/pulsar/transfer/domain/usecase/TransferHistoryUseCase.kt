package fr.lantabex.pulsar.transfer.domain.usecase

import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.repository.TransferRepository
import io.reactivex.Completable
import io.reactivex.Single

/**
 * A transfer of the history, opened in its detail screen and, when the bank allows it, changed
 * or cancelled from there.
 */
class TransferHistoryUseCase(private val transferRepository: TransferRepository) {

    /** The transfer shown in the detail screen, which the edition screen changes. */
    var selectedTransfer: Transfer? = null
        private set

    fun loadTransfer(id: String): Single<Transfer> =
        transferRepository.getTransferHistoryItem(id).doOnSuccess { selectedTransfer = it }

    /** Cancels a planned transfer or a standing order. */
    fun cancel(transfer: Transfer): Completable = transferRepository.deleteTransfer(transfer)

    /** Sends the amount, label and dates of [transfer] to the bank. */
    fun update(transfer: Transfer): Completable = transferRepository.updateTransfer(transfer)
}
