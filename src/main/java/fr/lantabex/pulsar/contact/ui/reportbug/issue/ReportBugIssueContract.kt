/*
 * Splits the report's first step between a presenter that decides and a view that draws and
 * navigates. The view also runs the update check and returns its answer through the callbacks it
 * is given.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.issue

import fr.lantabex.pulsar.contact.domain.model.reportbug.ReportBugSubTopic
import fr.lantabex.pulsar.contact.domain.model.reportbug.ReportBugTopic
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * The report's first step: whether a report can be made here, then the topic and subtopic.
 */
interface ReportBugIssueContract {

    interface View : BaseView<Presenter> {
        fun navigateToMain()
        fun navigateToLoginAssistance()
        fun showTopics(topics: List<ReportBugTopic>)
        fun showSubTopics(subTopics: List<ReportBugSubTopic>)
        fun showTopicError(isVisible: Boolean)
        fun showSubTopicError(isVisible: Boolean)
        fun navigateToFeatureParameters()
        fun navigateToIssueDescription()
        fun showUpdateAvailable()
        fun showNoEmailApp()
        fun showReportBugAvailable()
        /**
         * One of the two callbacks carries the result: a Boolean on success, the Throwable on
         * failure.
         */
        fun checkUpdateAvailability(onAvailable: (Boolean) -> Unit, onError: (Throwable) -> Unit)
    }

    interface Presenter : BasePresenter<View> {
        fun onScreenLoaded()
        fun onAuthStateChecked()
        fun selectTopic(topic: ReportBugTopic)
        fun selectSubTopic(subtopic: ReportBugSubTopic)
        fun onSubmitClicked()
    }
}
