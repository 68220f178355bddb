/*
 * Shows the international option consumption summary for one account. start loads the account's
 * options and shows the current month's period, the option label with part of the account number,
 * and the consumption meters. It also stores the option id that the later click handlers reuse.
 * onRefresh checks the commitment before opening option management, and
 * onOptionCancellationSelected checks eligibility before closing the option through the use case.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.consumptionsummary

import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.domain.usecase.InternationalOptionUseCase
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringProvider
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * today is passed in as a supplier, so the period shown follows the date it returns, while
 * isExpired still reads the system clock through LocalDateTime.now.
 */
internal class InternationalOptionConsumptionSummaryPresenter(
    scheduler: SchedulerProvider,
    private val useCase: InternationalOptionUseCase,
    private val tagManager: TagManager,
    private val accountNumber: String,
    private val today: () -> LocalDate,
) : AbstractPresenterRed<InternationalOptionConsumptionSummaryContract.View>(scheduler),
    InternationalOptionConsumptionSummaryContract.Presenter {

    /**
     * Stays empty until start succeeds and sets it from getOptionIdFor, so onLinkClicked, the
     * expiry checks and cancellation all work with an empty id before then.
     */
    private var currentOptionId: String = ""

    override fun onStart() {
        view.openUrl(useCase.getSubtitle().orEmpty())
    }

    /**
     * Returns the commitment length in months as text, or "0" when no option matches;
     * computeExpiryDate parses it with toLong, which throws on non-numeric text.
     */
    private fun getDurationMonths(): String =
        useCase.findOption(currentOptionId)?.commitmentDuration ?: "0"

    /**
     * Adds the commitment months to the subscription date, so a commitmentDuration of "12" gives
     * an expiry twelve months after subscribing; it is null when the account or its subscription
     * date is missing.
     */
    private fun computeExpiryDate(): LocalDateTime? =
        useCase.findEligibleAccount(accountNumber)?.optionSubscriptionDate
            ?.plusMonths(getDurationMonths().toLong())

    /**
     * With no known expiry date the option counts as expired, so onRefresh goes straight to option
     * management.
     */
    private fun isExpired(): Boolean = computeExpiryDate()?.let { LocalDateTime.now().isAfter(it) } ?: true

    override fun start() {
        view.showLoading()
        // On success the period runs from the first to the last day of today's month, for example
        // 1 to 29 in a 29-day February. The option id is stored before the mention so the label
        // lookup uses it. The substring needs an account number of at least 21 characters, or it
        // throws. Loading is hidden on both paths.
        execute(
            single = useCase.fetchAccountOptions(accountNumber),
            onSuccess = { consumption ->
                val date = today()
                view.showPeriod(
                    StringProvider(
                        R.string.international_option_consumption_period,
                        date.withDayOfMonth(1).format(DateFormatter.shortDateFormatter()),
                        date.withDayOfMonth(date.lengthOfMonth()).format(DateFormatter.shortDateFormatter())
                    )
                )
                currentOptionId = useCase.getOptionIdFor(accountNumber)
                view.showMention(
                    StringProvider(
                        R.string.international_option_consumption_account,
                        useCase.findOption(currentOptionId)?.label,
                        accountNumber.substring(10, 21)
                    )
                )
                view.showConsumptionMeters(consumption.consumptionMeterList)
                view.hideLoading()
            },
            onError = {
                handleError(it)
                view.hideLoading()
            }
        )
        // This tag is sent from start itself rather than from a callback, so the page view is
        // tagged whatever the outcome of the request.
        tagManager.sendTag("optioninternationale_application_Pageload_optioninternationale:consultation:syntheseconsommation")
    }

    override fun onDetailsClicked() {
        view.showContent()
        tagManager.sendTag("optioninternationale_application_Pageload_optioninternationale:aide")
    }

    override fun onLinkClicked() {
        view.showOptionDetails(accountNumber, currentOptionId)
    }

    override fun onClose() {
        view.openInfoSection()
        tagManager.sendTag("optioninternationale_application_Pageload_optioninternationale:ensavoirplus")
    }

    override fun onRefresh() {
        // This check comes first and uses a fresh getOptionIdFor rather than currentOptionId; when
        // it matches, the action is refused before any commitment check.
        if (useCase.isOptionAvailable() && useCase.getOptionIdFor(accountNumber) == "6042"
        ) {
            view.showMessage(StringProvider(R.string.international_option_action_unavailable))
        } else if (!isExpired()) {
            view.showMessage(StringProvider(R.string.international_option_commitment_in_progress,
                computeExpiryDate()?.format(DateFormatter.longDateFormatter()), getDurationMonths())
            )
        } else {
            view.openOptionManagementSelection()
        }
    }

    override fun onOptionCancellationSelected() {
        // An ineligible option only gets a message; an eligible one is closed through closeOption
        // with the stored option id.
        if (useCase.isEligibleForClosing(currentOptionId, accountNumber)) {
            view.showLoading()
            execute(
                useCase.closeOption(currentOptionId, accountNumber),
                onSuccess = { view.displayCancelledSuccessMessage() },
                onError = {
                    handleError(it)
                    view.hideLoading()
                }
            )
        } else view.showMessage(StringProvider(R.string.international_option_cancellation_unavailable))
    }

    companion object
}
