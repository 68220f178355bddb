/*
 * Defines the two-way contract between the presenter and the view of the transfer creation detail
 * screen. The Presenter side receives user edits (frequency, periodicity, accounts, dates) and
 * screen actions, and the View side renders modes, dates, errors and the submit state. The
 * presenter reads display-only data such as periodicity labels back from the View.
 */
package fr.lantabex.pulsar.transfer.ui.creationdetail

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferPeriodicityEnum
import java.time.LocalDateTime

interface TransferCreationDetailContract {

    interface Presenter : BasePresenter<View> {
        fun frequencyChanged(frequency: TransferFrequencyEnum)
        fun accountCreditRefChanged(accountCreditRefLabel: String)
        fun loadDateRange()
        fun reloadTransfer()
        fun cancel()
        /**
         * When forcedUpdate is true, the periodicity is reapplied even if it equals the current
         * one, which recomputes the dependent dates.
         */
        fun transferPeriodicityChanged(periodicity: TransferPeriodicityEnum, forcedUpdate: Boolean = false)
        fun accountCreditChanged(accountCreditLabel: String)
        /**
         * A null date clears the stored date and empties the matching field on screen.
         */
        fun setExecutionDate(executionDate: LocalDateTime?)
        fun resetTransfer()
        fun refreshDates()
        fun setStartDate(date: LocalDateTime?)
        fun accountDebitChanged(accountDebitLabel: String)
    }

    interface View : BaseView<Presenter> {
        fun closeScreen()
        /**
         * Lets the presenter store the same localized label that the view displays for the chosen
         * periodicity.
         */
        fun getPeriodicityLabel(periodicity: TransferPeriodicityEnum): String
        fun onDateCleared()
        fun showDateRange(startDate: LocalDateTime, endDate: LocalDateTime)
        fun showImmediateMode()
        fun showTransfer(transfer: Transfer)
        fun setSubmitEnabled(enable: Boolean)
        fun showErrorMessage(message: String)
        fun hideDebtorEdition()
        fun showFrequencies(
            transfer: Transfer,
            frequencyList: List<TransferFrequencyEnum>
        )
        /**
         * The helper label may be empty, and showRefDebtorEdition decides whether the reference
         * field can be edited.
         */
        fun showReferenceDebtor(
            typeHelperLabel: StringFactory,
            showRefDebtorEdition: Boolean
        )

        fun showExecutionDate(dateFormatted: String)
        fun showPeriodicityError(message: String)
        fun showDelayedMode(transfer: Transfer)
        /**
         * Called with the earliest selectable date first and the latest second.
         */
        fun setDateLimits(minDate: LocalDateTime, maxDate: LocalDateTime)
        fun refreshFrequency()
        fun showEmptyState()
        fun showWeroMessage(message: String)
        fun showDefault()
        fun showDueDate(dateFormatted: String)
        fun showStandingMode(transfer: Transfer)
    }
}
