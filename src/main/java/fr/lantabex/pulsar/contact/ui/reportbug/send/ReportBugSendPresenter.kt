/*
 * Gathers four answers, each stored by a view callback set up in start, and checks them all
 * together when send is pressed. Each missing or invalid answer turns its error on, and each valid
 * one turns its error off. Only when all four are valid does it build the mail, from these answers
 * and from the topic, subtopic and description the use case kept from earlier steps. The date,
 * time and today controls change the occurrence Calendar in place.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.send

import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.domain.model.reportbug.MailParameters
import fr.lantabex.pulsar.contact.domain.usecase.reportbug.ReportBugUseCase
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The report's last step: how often the problem occurs, whether the website has it too, the
 * connections it occurs on and when it last occurred (not in the future). Sending opens a mail to
 * [recipient] with the topic and subtopic as subject and the description and answers as text;
 * back from the mail application, the user goes back to the contact hub (or the login assistance
 * when signed out).
 */
class ReportBugSendPresenter(
    scheduler: SchedulerProvider,
    private val configuration: PulsarConfiguration,
    private val reportBugUseCase: ReportBugUseCase,
    private val recipient: String,
    private val now: () -> Calendar = { Calendar.getInstance() }
) : AbstractPresenter<ReportBugSendContract.View>(scheduler), ReportBugSendContract.Presenter {

    // The view reports a choice by position, and that index picks the same position in
    // FREQUENCY_CODES or WEBSITE_CODES.
    private val frequencies = listOf(R.string.report_bug_frequency_always, R.string.report_bug_frequency_sometimes, R.string.report_bug_frequency_once)
    private val websiteAnswers = listOf(R.string.report_bug_yes, R.string.report_bug_no)

    private var frequency: Int? = null
    private var website: Int? = null
    private val connections = linkedSetOf<String>()
    // Starts as the moment the presenter is created.
    private var occurrence: Calendar = now()

    override fun start() {
        // Skipped once either answer is stored, which leaves the stored answers and the occurrence
        // unchanged.
        if (frequency != null || website != null) return
        getView().initIssueFrequencyAnswers(frequencies.map(::stringFactoryOf)) { frequency = it; getView().setProblemErrorVisible(false) }
        getView().initOnWebsiteAnswers(websiteAnswers.map(::stringFactoryOf)) { website = it; getView().setInternetErrorVisible(false) }
        getView().setConnectionTypeListeners { label, checked ->
            if (checked) connections += label else connections -= label
            getView().setConnectionErrorVisible(false)
        }
        showOccurrence()
    }

    private fun showOccurrence() {
        getView().setDate(SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(occurrence.time))
        getView().setTime(SimpleDateFormat("HH:mm", Locale.FRANCE).format(occurrence.time))
    }

    override fun onDateClicked() = getView().showDatePicker(occurrence.timeInMillis) { selection ->
        selection?.let {
            val day = Calendar.getInstance().apply { timeInMillis = it }
            // Only the year, month and day come from the picker; the hour and minute already
            // chosen stay.
            occurrence.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            getView().resetCheckbox()
            showOccurrence()
        }
    }

    override fun onTimeClicked() = getView().showTimePicker(occurrence.get(Calendar.HOUR_OF_DAY), occurrence.get(Calendar.MINUTE)) { hour, minute ->
        occurrence.set(Calendar.HOUR_OF_DAY, hour)
        occurrence.set(Calendar.MINUTE, minute)
        showOccurrence()
    }

    /** Today: the date becomes today's, the time stays. */
    override fun onSameDayToggled(isChecked: Boolean) {
        if (!isChecked) return
        val today = now()
        occurrence.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        showOccurrence()
    }

    override fun onSendClicked() {
        val view = getView()
        val current = now()
        // Year times 400 plus day of year orders dates, because a day of year never exceeds 366.
        // Year 5, day 10 gives 2010, and year 4, day 365 gives 1965, so the first date is later.
        val futureDay = occurrence.get(Calendar.YEAR) * 400 + occurrence.get(Calendar.DAY_OF_YEAR) >
            current.get(Calendar.YEAR) * 400 + current.get(Calendar.DAY_OF_YEAR)
        // The time is only checked when the day is not in the future. after compares full
        // instants, so it is false on an earlier day and catches a later hour today.
        val futureTime = !futureDay && occurrence.after(current)
        view.setProblemErrorVisible(frequency == null)
        view.setInternetErrorVisible(website == null)
        view.setConnectionErrorVisible(connections.isEmpty())
        view.setDateErrorVisible(futureDay)
        view.setTimeErrorVisible(futureTime)
        // Every error flag is set above before these returns, so one tap shows all missing answers
        // at once.
        val frequency = frequency ?: return
        val website = website ?: return
        if (connections.isEmpty() || futureDay || futureTime) return
        val topic = reportBugUseCase.topic?.label.orEmpty()
        val subTopic = reportBugUseCase.subTopic?.label.orEmpty()
        // The body has four lines: the description, the frequency and website codes, the
        // comma-separated connections, then the occurrence in dd/MM/yyyy HH:mm.
        view.openEmail(MailParameters(
            to = recipient,
            subject = stringFactoryOf(R.string.report_bug_mail_subject, topic, subTopic),
            cc = null,
            text = listOf(
                reportBugUseCase.description,
                "${FREQUENCY_CODES[frequency]} / website ${WEBSITE_CODES[website]}",
                connections.joinToString(", "),
                SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRANCE).format(occurrence.time)
            ).joinToString("\n")
        ))
    }

    override fun onEmailResultReceived() {
        // The session is read when the mail app returns, so its state at that moment chooses the
        // destination.
        if (configuration.getUserSession().authenticated) getView().navigateToMain() else getView().navigateToLoginAssistance()
    }

    private companion object {
        /** The answers as the mail gives them, in the order of the choices. */
        val FREQUENCY_CODES = listOf("ALWAYS", "SOMETIMES", "ONCE")
        val WEBSITE_CODES = listOf("YES", "NO")
    }
}
