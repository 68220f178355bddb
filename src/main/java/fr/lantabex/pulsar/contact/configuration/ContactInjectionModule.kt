/*
 * Registers the contact module's Koin definitions. The repositories and the report-bug use case
 * are singletons. Each screen's presenter is a factory, so every injection builds a new one. The
 * issue presenter gets its email check and topic map computed on each creation from the Android
 * context. The send and description presenters get a string resource read the same way.
 */
package fr.lantabex.pulsar.contact.configuration

import android.content.Intent
import android.net.Uri
import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.domain.repository.ContactAgencyRepository
import fr.lantabex.pulsar.contact.domain.repository.ReportBugRepository
import fr.lantabex.pulsar.contact.domain.usecase.reportbug.ReportBugUseCase
import fr.lantabex.pulsar.contact.ui.agency.ContactAgencyDetailContract
import fr.lantabex.pulsar.contact.ui.agency.ContactAgencyDetailPresenter
import fr.lantabex.pulsar.contact.ui.main.ContactMainContract
import fr.lantabex.pulsar.contact.ui.main.ContactMainPresenter
import fr.lantabex.pulsar.contact.ui.reportbug.issue.ReportBugIssueContract
import fr.lantabex.pulsar.contact.ui.reportbug.issue.ReportBugIssuePresenter
import fr.lantabex.pulsar.contact.ui.reportbug.issuedescription.ReportBugIssueDescriptionContract
import fr.lantabex.pulsar.contact.ui.reportbug.issuedescription.ReportBugIssueDescriptionPresenter
import fr.lantabex.pulsar.contact.ui.reportbug.send.ReportBugSendContract
import fr.lantabex.pulsar.contact.ui.reportbug.send.ReportBugSendPresenter
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The contact module: the hub, the agency page and the bug report's steps. The report is kept in
 * one use case while the user goes through its steps; its default topics are the
 * "topic|subtopic|..." entries of R.array.report_bug_topics.
 */
val contactInjectionModule: Module = module {
    single { ContactAgencyRepository(get(), get(), get()) }
    // A single, so one instance is held for the life of the Koin container and shared by every
    // definition that asks for it.
    single { ReportBugUseCase() }
    single { ReportBugRepository(get()) }
    factory<ContactMainContract.Presenter> { ContactMainPresenter(get(), get(), get()) }
    factory<ContactAgencyDetailContract.Presenter> { ContactAgencyDetailPresenter(get(), get(), get()) }
    factory<ReportBugIssueContract.Presenter> {
        val context = androidContext()
        // Asks the package manager whether any app can handle a mailto: SENDTO intent. This is
        // checked each time the presenter is created, not once.
        val hasEmailApp = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).resolveActivity(context.packageManager) != null
        // Each array entry is split on '|'. The first part becomes the key and the rest its list,
        // so "A|b|c" gives A to [b, c]. An entry without '|' maps to an empty list, and a repeated
        // first part keeps the last entry.
        val topics = context.resources.getStringArray(R.array.report_bug_topics).map { it.split("|") }
            .associate { it.first() to it.drop(1) }
        ReportBugIssuePresenter(get(), hasEmailApp, get(), get(), topics, get(), get())
    }
    factory<ReportBugSendContract.Presenter> {
        // The recipient address comes from a string resource.
        ReportBugSendPresenter(get(), get(), get(), androidContext().getString(R.string.report_bug_recipient))
    }
    factory<ReportBugIssueDescriptionContract.Presenter> {
        // The default description text comes from a string resource.
        ReportBugIssueDescriptionPresenter(get(), androidContext().getString(R.string.report_bug_default_description), get(), get(), get())
    }
}
