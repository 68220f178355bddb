package com.melmelin.android.mobilebanking.features.msi.view

import android.view.View

import com.melmelin.android.mobilebanking.view.WSView

/**
 * Shared editing contract; MsiNewMessageView extends it with reason and attachment controls.
 */
interface MsiEditMessageView: WSView {
    fun setSending(sending:Boolean)
    fun showFieldError(fieldId: Int, error : String)
    fun showSaveButton()
    fun hideSaveButton()
    fun removeView(view: View)
}
