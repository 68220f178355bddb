package com.melmelin.android.mobilebanking.features.msi.view

import android.view.View

import com.melmelin.android.mobilebanking.view.WSView

/**
 * Shared editing contract; MsiNewMessageView extends it with reason controls.
 */
interface MsiEditMessageView: WSView {
    fun onMessageSent(shouldFinish: Boolean)
    fun addAttachmentView(id: Int, name: String)
    fun initFromExtras()
    fun onRequestFailed()
    fun removeView(v: View)
}
