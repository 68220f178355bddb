package com.melmelin.android.mobilebanking.features.msi.view

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessage
import com.melmelin.android.mobilebanking.view.WSView

interface MsiMessageListView : WSView {
    fun showEmptyView()
    fun openNewMessage(messageCopy: Boolean)
    fun setupNewMessageButton()
    fun initList()
    fun showSessionExpired()
    /**
     * showMessages replaces the whole list; setMessageClickListener opens the detail of a row.
     */
    fun showMessages(messageList: ArrayList<MSIMessage>)
    fun setMessageClickListener(messageList: ArrayList<MSIMessage>, isCopy: Boolean)
    fun refreshList()
}
