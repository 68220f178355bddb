/*
 * Shows the transfer being created, taken from TransferCreationUseCase, and sends it when the user
 * validates. start fills the view by frequency, and validating, confirming and retrying all lead
 * to onTransferInitialized. That method reports success with a message chosen from the frequency
 * and the result type, or reports failure. Sharing and the final confirmation depend on whether
 * the use case holds a result.
 */
package fr.lantabex.pulsar.transfer.ui.summary

import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.date.DateUtils
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferTypeEnum
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import timber.log.Timber

/**
 * The summary of the transfer entered: shows it, sends it on validation and tells how it went.
 */
class TransferSummaryPresenter(
    scheduler: SchedulerProvider,
    private val transferCreationUseCase: TransferCreationUseCase
) : AbstractPresenter<TransferSummaryContract.View>(scheduler), TransferSummaryContract.Presenter {

    /**
     * A getter, so each read sees the use case's current transfer and not one captured at
     * construction.
     */
    private val transfer: Transfer get() = transferCreationUseCase.transfer

    override fun start() {
        with(view) {
            initializeTransfer()
            setAmount(transfer.amount)
            setSourceBank(transfer.debtor.bankName, R.color.transfer_bank_left, R.color.transfer_bank_right)
            displaySourceAccount(transfer.debtor)
            setDestinationBank(transfer.creditor.bankName, R.color.transfer_bank_left, R.color.transfer_bank_right)
            displayDestinationAccount(transfer.creditor)
            // A null label is shown as "" and hidden; the text is shown only when it is non-empty.
            showDebitLabel(transfer.transferLabel.orEmpty(), !transfer.transferLabel.isNullOrEmpty())
            // Frequencies are compared by code. Any code other than standing or delayed gets the
            // immediate wording.
            when (transfer.frequency.code) {
                TransferFrequencyEnum.STANDING.code -> {
                    showFrequency(R.string.transfer_frequency_standing, null)
                    // A standing order with no end date passes null as the end, not "".
                    showDateRange(transfer.executionDate.display(), transfer.endDate?.let { it.display() })
                }
                TransferFrequencyEnum.DELAYED.code -> {
                    showFrequency(R.string.transfer_frequency_delayed, null)
                    showDateStart(transfer.executionDate.display())
                }
                else -> showFrequency(R.string.transfer_frequency_immediate, null)
            }
            setValidateButtonState(R.string.transfer_summary_action_button, true, true, false)
        }
    }

    /**
     * A null date gives ""; other dates are written as day, month and four-digit year separated by
     * slashes.
     */
    private fun java.util.Date?.display(): String = this?.let { DateUtils.formatWithPattern(it, "dd/MM/yyyy") }.orEmpty()

    override fun canShareTransfer(): Boolean = transferCreationUseCase.result != null

    override fun canPrintTransfer(): Boolean = false

    /** The user validated the summary: the transfer goes to the bank. */
    override fun onTransferInitialized() {
        view.showLoading(R.string.transfer_loading)
        execute(transferCreationUseCase.execute(), { result ->
            view.displayTransferSuccess(successMessage(result)) {
                // The id of the transfer returned by the bank is passed on in the callback the
                // view runs after showing success.
                view.finishSummaryWithSuccessTransfer(result.transferId.id)
            }
        }, { error ->
            Timber.e(error)
            // Clickable again on any failure, so the user can send again.
            view.setValidateClickable(true)
            // Bank errors that need an action or are only to be shown are stored on the use case
            // and offer only closing. Any other error shows the generic message with a retry that
            // sends the whole transfer again.
            if (error is BAPIException && (error.errorRequiresAction() || error.hasToBeDisplayedOnly())) {
                transferCreationUseCase.setTransferError(error.codeError, error.message.orEmpty())
                view.displayTransferError(error.message, null, { view.closeScreen() }, true)
            } else {
                view.displayTransferError("", R.string.transfer_creation_error_message, { onRetryRequested() }, false)
            }
        })
    }

    /**
     * Frequency is checked before the result type, so a standing or delayed transfer gets its own
     * message whatever type the bank returns; INSTANT only matters for a one-off transfer.
     */
    private fun successMessage(result: Transfer): TransferTypeSuccessMessage = when {
        transfer.frequency.code == TransferFrequencyEnum.STANDING.code -> TransferTypeSuccessMessage.StandingSuccessMessage(transfer.executionDate)
        transfer.frequency.code == TransferFrequencyEnum.DELAYED.code -> TransferTypeSuccessMessage.DelayedSuccessMessage(transfer.executionDate)
        result.type == TransferTypeEnum.INSTANT -> TransferTypeSuccessMessage.InstantSuccessMessage()
        else -> TransferTypeSuccessMessage.ImmediateSuccessMessage()
    }

    override fun onAccountDetailsRequested() = Unit

    override fun onSummaryConfirmed() {
        // With no result yet, the screen just closes without reporting a transfer.
        transferCreationUseCase.result?.let { view.finishSummaryWithSuccessTransfer(it.transferId.id) } ?: view.closeScreen()
    }

    override fun onRetryRequested() = onTransferInitialized()

    override fun onPrintRequested() = Unit

    override fun onShareRequested() {
        transferCreationUseCase.result?.let { view.shareTransferDetails(it) }
    }

    override fun onValidateRequested() = onTransferInitialized()

    /**
     * Validating, confirming and retrying all start the same send.
     */
    override fun confirmTransfer() = onTransferInitialized()
}
