/*
 * Drives the screen where the user picks a bug topic and subtopic before describing the bug. start
 * asks the view to check for an app update and picks which availability message to show.
 * onScreenLoaded sends a tag and seeds the use case with the default topics. When the parameters
 * feature is on, it fetches feature params from the repository before listing topics; a failed
 * fetch still lists them. selectTopic and selectSubTopic store the choice in two fields, which
 * onSubmitClicked validates, saves, tags and then routes on. selectTopic must come first, because
 * a subtopic is looked up among the selected topic's subtopics.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.issue

import androidx.compose.runtime.internal.StabilityInferred
import fr.lantabex.pulsar.contact.configuration.ContactFeatures
import fr.lantabex.pulsar.contact.domain.model.reportbug.ReportBugSubTopic
import fr.lantabex.pulsar.contact.domain.model.reportbug.ReportBugTopic
import fr.lantabex.pulsar.contact.domain.repository.ReportBugRepository
import fr.lantabex.pulsar.contact.domain.usecase.reportbug.ReportBugUseCase
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

@StabilityInferred(parameters = 0)
class ReportBugIssuePresenter(
    scheduler: SchedulerProvider,
    private val hasEmailApp: Boolean,
    private val configuration: PulsarConfiguration,
    private val reportBugUseCase: ReportBugUseCase,
    private val defaultTopics: Map<String, @JvmSuppressWildcards Any>,
    private val tagManager: TagManager,
    private val repository: ReportBugRepository,
) : AbstractPresenter<ReportBugIssueContract.View>(scheduler),
    ReportBugIssueContract.Presenter {
    /**
     * Selection state read by onSubmitClicked, isSelectionValid and buildCategoryTagParams; both
     * stay null until the user picks.
     */
    private var selectedTopic: ReportBugTopic? = null
    private var selectedSubTopic: ReportBugSubTopic? = null

    override fun onScreenLoaded() {
        tagManager.sendTag("reportbug_application_Pageload_reportbug_categorisationbug")
        // Defaults are handed over before either path below reaches showCategories.
        reportBugUseCase.setDefaultTopics(defaultTopics)
        if (isFeatureEnabled(configuration, ContactFeatures.REPORT_BUG_PARAMETERS)) {
            loadFeatureParams()
        } else {
            showCategories()
        }
    }

    override fun start() = checkReportBugAvailable()

    override fun onAuthStateChecked() {
        if (isAuthenticated()) {
            view.navigateToMain()
        } else {
            view.navigateToLoginAssistance()
        }
    }

    override fun selectTopic(topic: ReportBugTopic) {
        selectedTopic = topic
        // Resetting here stops a subtopic from the previous topic surviving a topic change and
        // passing validation.
        selectedSubTopic = null
        view.showSubTopics(reportBugUseCase.getSubTopics(topic))
    }

    override fun selectSubTopic(subtopic: ReportBugSubTopic) {
        // The subtopic is matched by label against the current topic's list, so the stored object
        // comes from the use case. With no topic selected, or no label match, the field becomes
        // null, which counts as no choice.
        selectedSubTopic = selectedTopic
            ?.let(reportBugUseCase::getSubTopics)
            ?.find { subtopic.label == it.label }
    }

    override fun onSubmitClicked() {
        // Both error flags are recomputed on every tap, passing false once the matching part of
        // the selection is valid.
        view.showTopicError(selectedTopic == null)

        val validSelection = isSelectionValid()
        view.showSubTopicError(validSelection.not())

        // The local copy lets the compiler smart-cast the mutable field to non-null for
        // saveSelection.
        val selectedTopic = this.selectedTopic
        if (selectedTopic != null && validSelection) {
            reportBugUseCase.saveSelection(
                topic = selectedTopic,
                subTopic = selectedSubTopic,
            )
            tagManager.sendTag(
                tag = "reportbug_application_Clickevent_reportbug_categorisationbug",
                params = arrayOf("categorieBug" to buildCategoryTagParams()),
            )

            if (isFeatureEnabled(configuration, ContactFeatures.REPORT_BUG_PARAMETERS)) {
                // The parameters screen is used only if the feature is on and the subtopic has a
                // non-blank parameterKey. A null subtopic, or a key of "" or "  ", falls through
                // to the description screen.
                if (!selectedSubTopic?.parameterKey.isNullOrBlank()) {
                    view.navigateToFeatureParameters()
                    return
                }
            }
            view.navigateToIssueDescription()
        }
    }

    /**
     * An available update wins over a missing email app: true shows the update message whatever
     * hasEmailApp holds.
     */
    fun onUpdateAvailabilityChecked(updateAvailable: Boolean) {
        if (updateAvailable) {
            view.showUpdateAvailable()
        } else if (!hasEmailApp) {
            view.showNoEmailApp()
        } else {
            view.showReportBugAvailable()
        }
    }

    /**
     * A failed check is handled as "no update", so the user still gets the email-app or available
     * message.
     */
    private fun checkReportBugAvailable() =
        view.checkUpdateAvailability(
            onAvailable = ::onUpdateAvailabilityChecked,
            onError = { onUpdateAvailabilityChecked(false) },
        )

    private fun showCategories() {
        view.showTopics(reportBugUseCase.getTopics())
    }

    /**
     * Both outcomes end in showCategories, so topics are listed either way; on success the params
     * are stored first.
     */
    private fun loadFeatureParams() =
        subscribeSingle(
            single = repository.getFeatureDigitalParams(),
            onSuccess = { params ->
                reportBugUseCase.setFeatureParams(params)
                showCategories()
            },
            onError = { showCategories() },
        )

    /**
     * For example, topic "Login" with no subtopic gives "Login - "; with nothing selected it gives
     * " - ".
     */
    private fun buildCategoryTagParams(): String = String.format("%s - %s", selectedTopic?.label.orEmpty(), selectedSubTopic?.label.orEmpty())

    private fun isAuthenticated() = configuration.getUserSession().authenticated

    // Valid once a subtopic is chosen, or when the chosen topic has no subtopics.
    private fun isSelectionValid() = selectedSubTopic != null || selectedTopic?.let(reportBugUseCase::getSubTopics)?.isEmpty().orFalse()
}
