/*
 * Leaves every decision to the injected presenter. initView wires the submit button and calls
 * onScreenLoaded. The presenter then answers through the View methods, which fill the two radio
 * groups, toggle errors, swap the form for an unavailability message or navigate. Topic and
 * subtopic choices are built as fresh RadioButtons each time, and each button reports its item
 * straight to the presenter on tap. The back key is handed to onAuthStateChecked.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.issue

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isVisible
import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.domain.model.reportbug.ReportBugSubTopic
import fr.lantabex.pulsar.contact.domain.model.reportbug.ReportBugTopic
import fr.lantabex.pulsar.contact.ui.reportbug.issuedescription.ReportBugIssueDescriptionActivity
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import org.koin.android.ext.android.inject

/**
 * The report's topic step: the topics as choices, then the chosen topic's subtopics; submitting
 * goes on to the description. Leaving goes back to the contact hub (or the login assistance when
 * signed out).
 */
class ReportBugIssueActivity : MvpActivity<ReportBugIssueContract.View, ReportBugIssueContract.Presenter>(),
    ReportBugIssueContract.View {

    override val presenter: ReportBugIssueContract.Presenter by inject()

    override val layoutResId: Int = R.layout.report_bug_issue_activity

    /**
     * These getters look the view up on every access instead of caching it.
     */
    private val topics get() = findViewById<RadioGroup>(R.id.reportBugTopics)

    private val subTopics get() = findViewById<RadioGroup>(R.id.reportBugSubTopics)

    private val message get() = findViewById<TextView>(R.id.reportBugUnavailable)

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(true)
        findViewById<View>(R.id.reportBugSubmit).setOnClickListener { presenter.onSubmitClicked() }
        // Called after the toolbar and the submit listener are set up, so the presenter's first
        // calls find them in place.
        presenter.onScreenLoaded()
    }

    override fun onBackPressedCustom() = presenter.onAuthStateChecked()

    private fun <T> RadioGroup.showChoices(items: List<T>, label: (T) -> String, onChosen: (T) -> Unit) {
        // Old buttons are removed first, so a new topic's subtopics replace the previous ones
        // instead of piling up.
        removeAllViews()
        items.forEach { item ->
            addView(RadioButton(context).apply {
                // A generated id gives each button its own id, which the RadioGroup needs to keep
                // exactly one checked.
                id = View.generateViewId()
                text = label(item)
                setOnClickListener { onChosen(item) }
            })
        }
    }

    override fun showTopics(topics: List<ReportBugTopic>) = this.topics.showChoices(topics, ReportBugTopic::label, presenter::selectTopic)

    override fun showSubTopics(subTopics: List<ReportBugSubTopic>) {
        this.subTopics.showChoices(subTopics, ReportBugSubTopic::label, presenter::selectSubTopic)
        // The group is hidden when a topic has no subtopics.
        this.subTopics.isVisible = subTopics.isNotEmpty()
    }

    override fun showTopicError(isVisible: Boolean) {
        findViewById<View>(R.id.reportBugTopicError).isVisible = isVisible
    }

    override fun showSubTopicError(isVisible: Boolean) {
        findViewById<View>(R.id.reportBugSubTopicError).isVisible = isVisible
    }

    override fun navigateToIssueDescription() {
        startActivity(Intent(this, ReportBugIssueDescriptionActivity::class.java))
    }

    /** The parameters step has no screen of its own: the description follows. */
    override fun navigateToFeatureParameters() = navigateToIssueDescription()

    /**
     * Hides the whole form and shows the message in its place; showReportBugAvailable reverses
     * both.
     */
    private fun showUnavailable(text: Int) {
        findViewById<View>(R.id.reportBugContent).isVisible = false
        message.isVisible = true
        message.setText(text)
    }

    override fun showUpdateAvailable() = showUnavailable(R.string.report_bug_update_available)

    override fun showNoEmailApp() = showUnavailable(R.string.report_bug_no_email_app)

    override fun showReportBugAvailable() {
        findViewById<View>(R.id.reportBugContent).isVisible = true
        message.isVisible = false
    }

    /** The app gets no update information from a store: no update is waiting. */
    override fun checkUpdateAvailability(onAvailable: (Boolean) -> Unit, onError: (Throwable) -> Unit) = onAvailable(false)

    override fun navigateToMain() {
        // CLEAR_TOP drops the screens above the contact hub when the hub is already in the stack.
        navigationRouter.navigate(this, NavigationKey.CONTACT_MAIN, NavigationParameters(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    override fun navigateToLoginAssistance() {
        // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back from the login
        // assistance does not return here.
        navigationRouter.navigate(this, NavigationKey.LOGIN_ASSISTANCE, NavigationParameters(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
