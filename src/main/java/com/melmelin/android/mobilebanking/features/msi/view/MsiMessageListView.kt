package com.melmelin.android.mobilebanking.features.msi.view

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessage
import com.melmelin.android.mobilebanking.view.WSView

interface MsiMessageListView : WSView {
    fun showEmptyList()
    fun setLoading(loading: Boolean)
    fun hideEmptyList()
    fun showRefreshing()
    fun hideRefreshing()
    /**
     * showMessages replaces the whole list and says whether more pages can follow; appendMessages
     * adds to it.
     */
    fun showMessages(messages : ArrayList<MSIMessage>, canLoadMore: Boolean)
    fun appendMessages(messages: ArrayList<MSIMessage>)
    fun showNoConnection()
}
