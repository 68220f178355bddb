/*
 * Edits a copy of the transfer that the use case selected: the amount, plus the execution date of
 * a planned transfer or the end date of a standing order. After each change, refresh keeps the
 * validate button in step. start must run first, because every other method reads the lateinit
 * copy. Validation sends the copy back through the use case and finishes with a reload.
 */
package fr.lantabex.pulsar.transfer.ui.historyedition

import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.Amount
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.usecase.TransferHistoryUseCase
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

/**
 * Changes a planned transfer or a standing order of the history: its amount and its date (the
 * end date of a standing order).
 */
class TransferHistoryEditionPresenter(
    scheduler: SchedulerProvider,
    private val transferHistoryUseCase: TransferHistoryUseCase,
    private val amountErrorMessage: String,
    private val dateErrorMessage: String
) : AbstractPresenter<TransferHistoryEditionContract.View>(scheduler), TransferHistoryEditionContract.Presenter {

    private lateinit var edited: Transfer

    private val isStanding get() = edited.frequency.code == TransferFrequencyEnum.STANDING.code

    private fun LocalDateTime.toDate(): Date = Date.from(atZone(ZoneId.systemDefault()).toInstant())
    private fun Date.toLocal(): LocalDateTime = LocalDateTime.ofInstant(toInstant(), ZoneId.systemDefault())
    private fun LocalDateTime.display(): String = format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))

    override fun start() {
        // With no selected transfer, an error is shown and edited stays unset.
        val selected = transferHistoryUseCase.selectedTransfer ?: return view.displayLoaderError(amountErrorMessage)
        edited = selected.copy()
        with(view) {
            if (isStanding) displayStandingEditableValues(edited) else displayDelayedEditableValues(edited)
            showTransferAmount(edited)
        }
        refresh()
    }

    /**
     * A standing order needs only a positive amount; a planned one also needs an execution date,
     * and the end date is never required.
     */
    private fun isValid(): Boolean = edited.amount.amount > 0 && (isStanding || edited.executionDate != null)

    private fun refresh() = view.setValidateEnabled(isValid())

    override fun isAmountEditable(): Boolean = true

    override fun onAmountChanged(amount: String) {
        // Spaces are removed and a comma becomes a dot, so "1 234,50" gives 1234.5; text that
        // cannot be parsed counts as 0.0, keeping the currency.
        edited.amount = Amount(amount.replace(" ", "").replace(',', '.').toDoubleOrNull() ?: 0.0, edited.amount.currency)
        if (edited.amount.amount > 0) view.clearAmountError()
        refresh()
    }

    override fun onAmountFocusLeft() {
        if (edited.amount.amount <= 0) view.showAmountError(amountErrorMessage) else view.showAmount(edited.amount.formattedWithoutCurrency())
    }

    /**
     * With no date yet, the picker opens on tomorrow; the end date picker opens one month ahead.
     */
    override fun onScheduledDateClicked() = view.openStartDatePicker(edited.executionDate?.toLocal() ?: LocalDateTime.now().plusDays(1))

    override fun onStandingDateClicked() = view.openEndDatePicker(edited.endDate?.toLocal() ?: LocalDateTime.now().plusMonths(1))

    override fun setScheduledDate(date: LocalDateTime?) {
        // Only a moment strictly after now is accepted; a rejected date also clears the stored
        // one, which disables validation of a planned transfer.
        if (date != null && !date.isAfter(LocalDateTime.now())) {
            view.showDateError(dateErrorMessage)
            edited.executionDate = null
        } else {
            view.clearDateError()
            edited.executionDate = date?.toDate()
            view.showSelectedDateText(date?.display().orEmpty())
        }
        refresh()
    }

    override fun setStandingDate(date: LocalDateTime?) {
        // Unchecked: null clears the end date and shows empty text.
        edited.endDate = date?.toDate()
        view.showDateText(date?.display().orEmpty())
        refresh()
    }

    override fun onValidate() {
        if (!isValid()) return
        execute(transferHistoryUseCase.update(edited), {
            view.showTransferValidated(edited.transferId.id)
            view.displayLoaderSuccess { view.finishWithReload() }
        }, { error -> view.displayLoaderError((error as? BAPIException)?.message.orEmpty()) })
    }
}
