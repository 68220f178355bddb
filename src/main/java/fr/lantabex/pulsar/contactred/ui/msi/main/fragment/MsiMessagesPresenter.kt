/*
 * Loads one mailbox's message headers page by page from the repository and keeps them in a single
 * list that is pushed to the view after each page. start and refreshMessages load from offset
 * zero, and onListScrolled requests the next page once the list is scrolled to its end. The
 * loading and lastPage flags and the messages list are shared across these calls and are updated
 * inside the repository callbacks. When a configured reason exists and its feature is enabled, a
 * LegalMessage is placed at the head of the list on the first page.
 */
package fr.lantabex.pulsar.contactred.ui.msi.main.fragment

import fr.lantabex.pulsar.contactred.configuration.ContactRedFeatures
import fr.lantabex.pulsar.contactred.configuration.ContactRedParams
import fr.lantabex.pulsar.contactred.configuration.findContactRedModule
import fr.lantabex.pulsar.contactred.domain.model.MailboxType
import fr.lantabex.pulsar.contactred.domain.model.list.LegalMessage
import fr.lantabex.pulsar.contactred.domain.model.list.MsiMessages
import fr.lantabex.pulsar.contactred.domain.model.list.MsiModel
import fr.lantabex.pulsar.contactred.domain.repository.MsiWsBadRepository
import fr.lantabex.pulsar.contactred.domain.usecase.MailboxUseCase
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messages.MsiMessagesRequest
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

class MsiMessagesPresenter(
        scheduler: SchedulerProvider,
        private val mailboxUseCase: MailboxUseCase,
        private val repository: MsiWsBadRepository,
        private val pulsarConfiguration: PulsarConfiguration,
        private val mailboxType: MailboxType
) : AbstractPresenterRed<MsiMessagesContract.View>(scheduler), MsiMessagesContract.Presenter {

    /**
     * Set before each request and cleared in both the success and error callbacks, so repeated
     * scroll events cannot start a second request while one is in flight.
     */
    private var loading = false
    /**
     * Copied from isEnd of the latest response; once true, shouldLoadMore refuses all further
     * pages until a refresh.
     */
    private var lastPage = false
    /**
     * Holds both the optional LegalMessage and the fetched headers.
     */
    private val messages = ArrayList<MsiModel>()

    /**
     * With first visible 8, visible count 5 and 13 items, lastItem is 13, equal to the total, so
     * another page is loaded unless the last page was reached; a zero on either side never loads.
     */
    private fun shouldLoadMore(lastItem: Int, totalItemCount: Int): Boolean {
        return lastItem != 0 && totalItemCount != 0 && lastItem == totalItemCount && !lastPage
    }

    private fun loadMessages(offset: Int) {
        getView().showLoading()
        loading = true
        // Requests pages of 13 headers, starting at the given offset.
        val request = MsiMessagesRequest(mailboxType.type, 13, offset)
        repository.getMsiMessages(request).execute({ msiMessages: MsiMessages ->
            if (!msiMessages.messagesHeaders.isNullOrEmpty() || !messages.isEmpty()) {
                val msiMessagesList = msiMessages.messagesHeaders
                if (msiMessagesList != null) {
                    val reason = pulsarConfiguration.findContactRedModule()
                            .getParam(ContactRedParams.MESSAGING_LEGAL_CONVERSATION_KEY) as? String ?: ""
                    if (reason.isNotEmpty()) {
                        if (pulsarConfiguration.isFeatureEnabled(ContactRedFeatures.MESSAGING_LEGAL_CONVERSATION)) {
                            // The list is empty only before the first page, so the legal message
                            // is inserted once, at index 0.
                            if (messages.isEmpty()) {
                                val legalMessage = LegalMessage(mailboxUseCase.buildLabel(mailboxType, reason))
                                messages.add(0, legalMessage)
                            }
                        }
                    }
                    messages.addAll(msiMessagesList)
                    getView().displayMessages(messages, mailboxType == MailboxType.INBOX)
                }
            } else {
                getView().showEmptyState(mailboxType == MailboxType.INBOX)
            }
            // Runs after both the display and the empty-state branches.
            lastPage = msiMessages.isEnd
            mailboxUseCase.setUsage(msiMessages.usedSpace)
            loading = false
            getView().hideLoading()
        }, { throwable: Throwable ->
            loading = false
            getView().hideLoading()
            handleError(throwable)
        })
    }

    override fun onListScrolled(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (shouldLoadMore(firstVisibleItem + visibleItemCount,
                        totalItemCount) && !loading) loadMessages(messages.count { it !is LegalMessage })
    }

    override fun refreshMessages() {
        // Emptying the list first lets the first-page logic insert the legal message again.
        messages.clear()
        getView().clearMessages()
        loadMessages(0)
    }

    override fun start() {
        getView().initRecyclerView()
        loadMessages(0)
    }

    override fun onMessageClicked(messageId: String?) {
        getView().openMessage(messageId, mailboxType == MailboxType.INBOX)
    }

    companion object

}
