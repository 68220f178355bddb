/*
 * Decides how the mailbox screen starts and follows which tab is selected. When the MSI_WEBVIEW
 * feature is enabled, it sends the view to a configured URL and skips everything else. Otherwise
 * it fetches the account status and picks one of three view outcomes from it, with the loader
 * hidden on both the success and failure paths. Tab selections update selectedPosition and send an
 * analytics tag, and onRefresh asks the view to reload that position.
 */
package fr.lantabex.pulsar.contactred.ui.msi.main

import fr.lantabex.pulsar.contact.configuration.ContactFeatures
import fr.lantabex.pulsar.contactred.configuration.ContactRedParams
import fr.lantabex.pulsar.contactred.configuration.findContactRedModule
import fr.lantabex.pulsar.contactred.domain.model.MailboxType
import fr.lantabex.pulsar.contactred.domain.model.MsiAccountStatus
import fr.lantabex.pulsar.contactred.domain.repository.MsiWsBadRepository
import fr.lantabex.pulsar.contactred.ui.msi.main.MsiMainContract.Presenter
import fr.lantabex.pulsar.contactred.ui.msi.main.MsiMainContract.View
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

class MsiMainPresenter : AbstractPresenterRed<View>, Presenter {

	private val configuration: PulsarConfiguration
	private val tagManager: TagManager
	private val repository: MsiWsBadRepository
	/**
	 * Starts at 0, matching the pager's first page before any page-change callback arrives.
	 */
	private var selectedPosition: Int

	constructor(
		scheduler: SchedulerProvider,
		configuration: PulsarConfiguration,
		tagManager: TagManager,
		repository: MsiWsBadRepository
	) : super(scheduler) {
		this.configuration = configuration
		this.tagManager = tagManager
		this.repository = repository
		this.selectedPosition = 0
	}

	override fun start() {
		if (configuration.isFeatureEnabled(ContactFeatures.MSI_WEBVIEW)) {
			val moduleConfiguration = configuration.findContactRedModule()
			// A missing parameter, or one that is not a String, is passed on as an empty URL
			// instead of throwing.
			val url = moduleConfiguration.getParam(ContactRedParams.MSI_WEBVIEW_URL_KEY) as? String ?: ""
			view.openWebView(url)
		} else {
			view.showLoader()
			repository.getMsiAccountStatus().execute(::onAccountStatusLoaded) {
				view.hideLoader()
				handleError(it)
			}
			// Tracked right away for the inbox, since no page-change event has been reported to
			// this presenter yet.
			tagManager.track(MailboxType.INBOX.tagId)
		}
	}

	override fun onTabSelected(position: Int) {
		selectedPosition = position
		// Only the index equal to INBOX.ordinal tracks the inbox tag, and every other index tracks
		// SENT.
		val tagId = if (position == MailboxType.INBOX.ordinal) MailboxType.INBOX.tagId else MailboxType.SENT.tagId
		tagManager.track(tagId)
	}

	override fun onRefresh() {
		view.selectTab(selectedPosition)
	}

	private fun onAccountStatusLoaded(msiAccountStatus: MsiAccountStatus) {
		handleAccountStatus(msiAccountStatus)
		view.hideLoader()
	}

	private fun handleAccountStatus(msiAccountStatus: MsiAccountStatus) {
		// The checks run in order. An uninitialized account shows the not-initialized dialog even
		// when it is also blocked, and initViews runs only when neither check matches.
		when {
			!msiAccountStatus.isInitialized -> view.showNotInitializedError()
			isAccountBlocked(msiAccountStatus) -> view.showUnavailable()
			else -> view.initViews()
		}
	}

	private fun isAccountBlocked(msiAccountStatus: MsiAccountStatus) = with(msiAccountStatus) {
		// Any one of the three conditions is enough: a blocked account, maintenance, or an account
		// that does not exist.
		isBlocked || isOnMaintenance || !exists
	}
}
