/*
 * Pages the MSI message headers of one mailbox into a growing list and drives the list view.
 * loadAuthent runs first: it shows a session-expired screen when there is no session id, and
 * otherwise keeps the shared authent and asks the view to build the list. loadMessages sends a
 * page request, and onScroll sends another when the end of the list is visible. The shared
 * callback then either replaces or extends messages, depending on isAppending.
 */
package com.melmelin.android.mobilebanking.features.msi.presenter

import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessage
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessagesHeadersInfos
import com.melmelin.android.mobilebanking.commons.proxy.facade.commun.ThreadGetMSIMessagesList
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.data.ThreadRunner
import com.melmelin.android.mobilebanking.data.ThreadRunnerImpl
import com.melmelin.android.mobilebanking.data.WSHandler
import com.melmelin.android.mobilebanking.features.msi.view.MsiMessageListView
import com.melmelin.android.mobilebanking.presenter.AbstractPresenter
import com.melmelin.android.mobilebanking.utils.Singleton

class MsiMessageListPresenter (

        private var view: MsiMessageListView?,

        private val mailBoxType: Constantes.TypeMailBox,

        pageTitle: String,
        postAuthentKey: String?

) : AbstractPresenter(view, true, pageTitle, postAuthentKey) {

    /**
     * Set when a request is sent and cleared at the end of onSuccess; while it is set, onScroll
     * sends no further page.
     */
    private var isLoading = false

    private var hasMore = false

    private var isAppending = false

    private var isFullListReached = false

    private var messages: ArrayList<MSIMessage> = ArrayList()

    private var authent: Authent? = null


    override fun getView(): MsiMessageListView? = view

    fun detachView(){
        view = null
    }

    fun loadAuthent(){
        if (Singleton.getInstance().authent.sessionID == null) view?.showSessionExpired()
        else {
            authent = Singleton.getInstance().authent
            view?.initList()
        }
    }

    fun updateLoadMoreState(){
        view?.openNewMessage(hasMore)
    }

    fun loadMessages(threadRunner: ThreadRunner = ThreadRunnerImpl(), sessionID: ArrayList<String>, start: Int){
        view?.showLoader2()
        isLoading = true
        // 13 messages are requested per page
        threadRunner.execute(ThreadGetMSIMessagesList(WSHandler(wsCallback, "KGetMSIMessagesList"),
                sessionID, mailBoxType, 13, start))
    }

    fun onScroll(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int){
        val lastVisibleItem = firstVisibleItem + visibleItemCount

        // A page is appended only when no request is running, the last response allowed more, and
        // the last row is visible in a non-empty list the server has not marked as ended. For
        // example, first 0, 13 visible and 13 in total give 13 == 13, so the request starts at 12.
        if (!isLoading && hasMore && lastVisibleItem != 0 && totalItemCount != 0 && lastVisibleItem == totalItemCount && !isFullListReached){
            isAppending = true
            if (messages.size > 0) loadMessages(sessionID = Singleton.getInstance().authent.sessionID,
                    start = messages.size - 1)
        }
    }

    private val wsCallback = object : AbstractWSCallback(){
        override fun onSuccess(result: RetourObject) {
            val response = result as MSIMessagesHeadersInfos

            view?.hideLoader2()

            if (authent != null) Singleton.getInstance().authent = authent

            // The empty view appears for an empty first page, or for an empty appended page when
            // no message is held yet.
            if (response.messagesHeaders.isEmpty() && (!isAppending || messages.isEmpty())) view?.showEmptyView()

            when {
                isAppending -> {
                    isAppending = false
                    messages.addAll(response.messagesHeaders)
                }
                else -> {
                    // A fresh load replaces the list and shows it; an appended page is only added,
                    // and refreshList below redraws it.
                    messages = response.messagesHeaders
                    view?.showMessages(messages)
                }
            }

            isFullListReached = response.isEnd
            // More pages are allowed while the space used reported by the server is below 100;
            // updateLoadMoreState passes this flag to the view.
            hasMore = response.spaceUsed < 100

            view?.setupNewMessageButton()
            isLoading = false


            view?.setMessageClickListener(messages, isFullListReached)
            view?.refreshList()

        }
    }
}
