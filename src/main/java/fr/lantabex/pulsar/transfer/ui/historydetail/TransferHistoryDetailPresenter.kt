/*
 * Loads one transfer through the use case, caches it, and fills the view field by field, picking
 * the frequency text and dates from the transfer's frequency code. The cached transfer then backs
 * deletion, sharing and the edit checks, so those do nothing or answer false until a load has
 * succeeded. Errors become a generic toast carrying the bank's message when the failure is a
 * BAPIException, and an empty one otherwise.
 */
package fr.lantabex.pulsar.transfer.ui.historydetail

import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferCreditorDebtorIdTypeEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.usecase.TransferHistoryUseCase
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/** The detail of a transfer of the history, which the user may change or cancel while the bank allows it. */
internal class TransferHistoryDetailPresenter(
    scheduler: SchedulerProvider,
    private val transferHistoryUseCase: TransferHistoryUseCase
) : AbstractPresenter<TransferHistoryDetailContract.View>(scheduler), TransferHistoryDetailContract.Presenter {

    private var transfer: Transfer? = null

    /**
     * Converts in the device's time zone; a null date stays null.
     */
    private fun Date?.toLocal(): LocalDateTime? = this?.let { LocalDateTime.ofInstant(it.toInstant(), ZoneId.systemDefault()) }

    override fun loadTransfer(id: String?) {
        // A missing or empty id shows the error at once, without a loading state or a request.
        if (id.isNullOrEmpty()) {
            view.showErrorToast(R.string.transfer_error_generic, "")
            return
        }
        view.showLoading()
        execute(transferHistoryUseCase.loadTransfer(id), { loaded ->
            transfer = loaded
            with(view) {
                hideToaster()
                showTransfer(loaded)
                showTransferReference(loaded.transferId.id)
                showStatus(loaded.status.label)
                // Both flags come from comparing the creditor's type code with two enum codes.
                showCreditAccount(loaded.creditor.label, loaded.creditor.reference,
                    loaded.creditor.type.code == TransferCreditorDebtorIdTypeEnum.INTERNAL.code,
                    loaded.creditor.type.code == TransferCreditorDebtorIdTypeEnum.PAYLIB.code)
                if (loaded.transferLabel.isNullOrEmpty()) hideCreditLabel() else showCreditLabel(loaded.transferLabel)
                when (loaded.frequency.code) {
                    TransferFrequencyEnum.STANDING.code -> {
                        showFrequency(R.string.transfer_frequency_standing)
                        // A standing order shows its execution date as the start and its end date,
                        // either of which may be null.
                        showStandingDates(loaded.executionDate.toLocal(), loaded.endDate.toLocal())
                    }
                    TransferFrequencyEnum.DELAYED.code -> {
                        showFrequency(R.string.transfer_frequency_delayed)
                        showImmediateOrDeferred(R.string.transfer_debit_date_label, loaded.executionDate.toLocal())
                    }
                    else -> {
                        showFrequency(R.string.transfer_frequency_immediate)
                        // An immediate transfer with no execution date falls back to its creation
                        // date.
                        showImmediateOrDeferred(R.string.transfer_debit_date_label, (loaded.executionDate ?: loaded.creationDate).toLocal())
                    }
                }
            }
        }, { error -> view.showErrorToast(R.string.transfer_error_generic, (error as? BAPIException)?.message.orEmpty()) })
    }

    override fun onEditClick() = view.navigateForResult()

    override fun onDeleteClick() = view.showDeleteDialog()

    override fun confirmDeletion() {
        // Without a loaded transfer the confirmation does nothing.
        val current = transfer ?: return
        view.showLoading()
        execute(transferHistoryUseCase.cancel(current), {
            // The history reloads only after the success message is closed.
            view.showDeletionSuccess { view.reloadHistory() }
        }, { error -> view.showErrorToast(R.string.transfer_error_generic, (error as? BAPIException)?.message.orEmpty()) })
    }

    override fun onPrintClick() {
        transfer?.let { view.shareTransfer(it, null) }
    }

    /**
     * Both edit checks rely on the isAlterable flag of the cached transfer and answer false before
     * any load.
     */
    override fun isEditionAvailable(): Boolean = transfer?.isAlterable == true

    override fun canModify(): Boolean = transfer?.isAlterable == true

    override fun canPrint(): Boolean = false
}
