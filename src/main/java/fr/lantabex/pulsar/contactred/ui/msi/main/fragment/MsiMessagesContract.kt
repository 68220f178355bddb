/*
 * Pairs the message-list screen with its presenter. The view exposes loading, empty-state, list
 * display and navigation actions. The presenter receives scroll positions, refresh requests and
 * clicked message ids, and answers by calling those view actions.
 */
package fr.lantabex.pulsar.contactred.ui.msi.main.fragment

import fr.lantabex.pulsar.contactred.domain.model.list.MsiModel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

interface MsiMessagesContract {

    interface View : BaseViewRed<Presenter> {
        fun openMessage(messageId: String?, isInboxMessage: Boolean)
        fun clearMessages()
        fun showLoading()
        fun hideLoading()
        fun showEmptyState(isInbox: Boolean)
        fun displayMessages(messages: List<MsiModel>, isInboxMessage: Boolean)
        fun initRecyclerView()
    }

    interface Presenter : BasePresenter<View> {
        fun onListScrolled(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int)
        fun refreshMessages()
        fun onMessageClicked(messageId: String?)
    }
}
