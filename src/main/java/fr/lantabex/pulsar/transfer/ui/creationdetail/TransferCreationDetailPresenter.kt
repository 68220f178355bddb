/*
 * Drives the transfer creation detail screen while holding no transfer state itself: every edit is
 * written into TransferCreationUseCase and then read back from it to decide what the view shows.
 * start() must run first, because it initialises the transfer, renders it with the selectable
 * frequencies and then routes to the empty-state, personal-message or default layout. Each
 * user-edit handler ends with refreshSubmitState, so the submit button always reflects the use
 * case's completeness check. Changing the frequency cascades into setStartDate, setExecutionDate
 * and transferPeriodicityChanged, which recompute or clear the dates and may call onDateCleared on
 * the view.
 */
package fr.lantabex.pulsar.transfer.ui.creationdetail

import fr.lantabex.pulsar.comm.bapi.error.ExceptionCodeEnum
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.date.toDisplayDate
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.emptyStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.domain.model.SepaInformation
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferFrequencyEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferPeriodicityEnum
import fr.lantabex.pulsar.transfer.domain.model.enums.nextPeriodicDate
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailContract.Presenter
import fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailContract.View
import java.time.LocalDateTime

class TransferCreationDetailPresenter(
    scheduler: SchedulerProvider,
    private val transferCreationUseCase: TransferCreationUseCase,
    private val configuration: PulsarConfiguration,
    private val tagManager: TagManager
) : AbstractPresenter<View>(scheduler), Presenter {

    /**
     * Shows the reference-debtor field only when the credit account supports it; whether it is
     * editable comes from a feature flag in the configuration.
     */
    private fun updateDebtorVisibility() {
        with(view()) {
            when {
                transferCreationUseCase.transfer().accountCredit().supportsReferenceDebtor() ->
                    showReferenceDebtor(
                        referenceLabel,
                        configuration.isFeatureEnabled(TransfersFeatures.TRANSFER_DISPLAY_REFERENCE_DEBTOR_EDITION)
                    )
                !transferCreationUseCase.transfer().accountCredit().supportsReferenceDebtor() ->
                    hideDebtorEdition()
                else -> hideDebtorEdition()
            }
        }
    }

    /**
     * Recomputed on every read from the current frequency: immediate transfers get a helper text,
     * all others get an empty string.
     */
    private val referenceLabel: StringFactory
        get() = run {
            if (transferCreationUseCase.transfer().frequency().code() == TransferFrequencyEnum.IMMEDIATE.code()) {
                stringFactory(R.string.transfer_type_helper_immediate)
            } else {
                emptyStringFactory()
            }
        }

    /**
     * Checks the use case's current error code against the set of date-related codes that
     * ExceptionCodeEnum recognises.
     */
    private fun hasDateError(): Boolean {
        return ExceptionCodeEnum.hasDateError(transferCreationUseCase.transferError().code())
    }

    /**
     * The empty state wins over a personal message, and debtor visibility is updated only in the
     * default layout.
     */
    private fun routeByTransferType() {
        with(view()) {
            when {
                transferCreationUseCase.transfer().isEmptyState() -> showEmptyState()
                transferCreationUseCase.transfer().hasPersonalMessage() -> {
                    tagManager.trackPage("virements_application_Pageload_virements_wero_messagepersonnalise")
                    showWeroMessage(transferCreationUseCase.transfer().personalMessage())
                }
                else -> {
                    showDefault()
                    updateDebtorVisibility()
                }
            }
        }
    }

    private fun initScreen() {
        routeByTransferType()
        showErrors()
        refreshSubmitState()
    }

    /**
     * Empty-state transfers use their own completeness rule instead of the full one.
     */
    private fun refreshSubmitState() {
        val isEnabled =
            if (transferCreationUseCase.transfer().isEmptyState())
                transferCreationUseCase.isEmptyStateComplete()
            else
                transferCreationUseCase.isComplete()

        view().setSubmitEnabled(isEnabled)
    }

    /**
     * Only the three date codes and the periodicity code produce a message; any other code shows
     * nothing here.
     */
    private fun showErrors() {
        val errorMessage = transferCreationUseCase.transferError().message()
        val code = transferCreationUseCase.transferError().code()
        when (code) {
            ExceptionCodeEnum.BAD_DAY.code,
            ExceptionCodeEnum.DUE_DATE.code,
            ExceptionCodeEnum.EXECUTION_DATE.code ->
                view().showErrorMessage(errorMessage)
            ExceptionCodeEnum.PERIODICITY_TRANSFER.code ->
                view().showPeriodicityError(errorMessage)
        }
    }

    /**
     * The use case is changed only when the frequency really differs, but the view is redrawn
     * either way. Delayed sets the start to the same time tomorrow and clears the due date.
     * Standing clears both dates and forces the current periodicity to be reapplied.
     */
    override fun frequencyChanged(frequency: TransferFrequencyEnum) {
        if (frequency.code() != transferCreationUseCase.transfer().frequency().code()) {
            transferCreationUseCase.setFrequency(frequency)
            with (frequency.code()) {
                when {
                    this == TransferFrequencyEnum.DELAYED.code() -> {
                        setStartDate(
                            LocalDateTime.now().plusDays(
                                1
                            )
                        )
                        setExecutionDate(null)
                    }
                    this == TransferFrequencyEnum.STANDING.code() -> {
                        setStartDate(null)
                        setExecutionDate(null)
                        transferPeriodicityChanged(
                            TransferPeriodicityEnum.fromCode(
                                transferCreationUseCase.transfer().periodicity().code()
                            ), true
                        )
                    }
                }
            }
        }

        with(view()) {
            when (frequency.code()) {
                TransferFrequencyEnum.IMMEDIATE.code() -> showImmediateMode()
                TransferFrequencyEnum.DELAYED.code() -> showDelayedMode(transferCreationUseCase.transfer())
                TransferFrequencyEnum.STANDING.code() -> showStandingMode(transferCreationUseCase.transfer())
            }
            refreshFrequency()
        }
        refreshSubmitState()
    }

    /**
     * Replaces the SEPA information with a new object that carries only this reference.
     */
    override fun accountCreditRefChanged(accountCreditRefLabel: String) {
        transferCreationUseCase.setAccountCreditRefLabel(accountCreditRefLabel)
        transferCreationUseCase.setSepaInformation(SepaInformation(accountCreditRef = accountCreditRefLabel))
        refreshSubmitState()
    }

    /**
     * The base is now, or now plus one day for delayed or standing transfers. The first limit is
     * the stored start date if there is one, otherwise the base, and the second limit is always
     * the base.
     */
    override fun loadDateRange() {
        var currentDayWithHour: LocalDateTime = LocalDateTime.now()
        // Delayed and standing transfers cannot start before tomorrow
        if (transferCreationUseCase.transfer().isDelayed() || transferCreationUseCase.transfer().isStanding) {
            currentDayWithHour = currentDayWithHour.plusDays(1)
        }
        val tomorrowWithHour: LocalDateTime = transferCreationUseCase.transfer().startDate() ?: currentDayWithHour
        view().setDateLimits(tomorrowWithHour, currentDayWithHour)
    }

    override fun reloadTransfer() {
        routeByTransferType()
    }

    override fun cancel() {
        this.view().closeScreen()
    }

    /**
     * Returns early on an unchanged periodicity unless forced. When a start date exists, the due
     * date becomes the next periodic date after it. If the use case then judges the dates invalid,
     * both dates are cleared and the view is told.
     */
    override fun transferPeriodicityChanged(periodicity: TransferPeriodicityEnum, forcedUpdate: Boolean) {
        if (periodicity.code() == transferCreationUseCase.transfer().periodicity().code() && !forcedUpdate) return
        transferCreationUseCase.setPeriodicity(periodicity.code(), view().getPeriodicityLabel(periodicity))

        if (transferCreationUseCase.transfer().startDate() != null) {
            setExecutionDate(
                transferCreationUseCase.transfer().startDate()?.let { startDate ->
                    nextPeriodicDate(
                        periodicity.code(), startDate
                    )
                }
            )
        }
        if (transferCreationUseCase.isDateInvalid()) {
            transferCreationUseCase.clearDates()
            view().onDateCleared()
        }
        refreshSubmitState()
    }

    override fun accountCreditChanged(accountCreditLabel: String) {
        transferCreationUseCase.setAccountCreditLabel(accountCreditLabel)
        refreshSubmitState()
    }

    /**
     * updateExecutionDate reports whether the stored date changed, and only then is the start-date
     * field redisplayed too, as empty text if there is no start date.
     */
    override fun setExecutionDate(executionDate: LocalDateTime?) {
        val isExecutionDateChanged: Boolean =
            transferCreationUseCase.updateExecutionDate(executionDate)
        if (executionDate != null) {
            view().showDueDate(executionDate.toDisplayDate())
            if (isExecutionDateChanged) {
                view().showExecutionDate(
                    transferCreationUseCase.transfer().startDate()?.toDisplayDate() ?: ""
                )
            }
        } else {
            view().showDueDate("")
        }

        refreshSubmitState()
    }

    /**
     * Only the use case is reset; nothing on the view is refreshed here.
     */
    override fun resetTransfer() {
        transferCreationUseCase.resetTransfer()
    }

    /**
     * The first date is the stored execution date if set, else the next periodic date after the
     * start date, else the next periodic date after now. The second date is the next periodic date
     * after the start date, or now if there is none. For example, with no dates stored the range
     * is (next periodic date after now, now).
     */
    override fun refreshDates() {
        val currentDay = LocalDateTime.now()
        var tomorrow = LocalDateTime.now()

        val transfer = transferCreationUseCase.transfer()

        val minDate = when {
            transfer.executionDate() != null -> transfer.executionDate() as LocalDateTime
            transfer.startDate() != null -> {
                val startDate = transfer.startDate() as LocalDateTime
                nextPeriodicDate(transfer.periodicity().code(), startDate)
            }
            else -> nextPeriodicDate(
                transfer.periodicity().code(),
                currentDay
            )
        }

        tomorrow = transfer.startDate()?.let {
            nextPeriodicDate(
                transfer.periodicity().code(),
                it
            )
        } ?: tomorrow
        view().showDateRange(minDate, tomorrow)
    }

    /**
     * The order matters because initScreen reads the transfer that initTransfer has just prepared.
     */
    override fun start() {
        transferCreationUseCase.initTransfer()
        view().showTransfer(transferCreationUseCase.transfer())
        view().showFrequencies(
            transferCreationUseCase.transfer(),
            TransferFrequencyEnum.displayedValues()
        )
        initScreen()
    }

    /**
     * Mirrors setExecutionDate with the roles swapped, then clears both dates if the use case's
     * current error is a date error.
     */
    override fun setStartDate(date: LocalDateTime?) {
        val isStartDateChanged = transferCreationUseCase.updateStartDate(date)
        if (date != null) {
            view().showExecutionDate(date.toDisplayDate())
            if (isStartDateChanged) {
                view().showDueDate(
                    transferCreationUseCase.transfer().executionDate()?.toDisplayDate() ?: ""
                )
            }
        } else {
            view().showExecutionDate("")
        }

        if (hasDateError()) {
            transferCreationUseCase.clearDates()
            view().onDateCleared()
        }

        refreshSubmitState()
    }

    override fun accountDebitChanged(accountDebitLabel: String) {
        transferCreationUseCase.setAccountDebitLabel(accountDebitLabel)
        refreshSubmitState()
    }
}
