package com.melmelin.android.mobilebanking.features.msi.presenter

import android.view.View
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachedFile
import com.melmelin.android.mobilebanking.features.msi.view.MsiEditMessageView
import com.melmelin.android.mobilebanking.presenter.AbstractPresenter

/**
 * The view id of each attached-file view is its index in attachedFiles.
 */
abstract class AbstractMsiEditMessagePresenter(
        private val v: MsiEditMessageView
) : AbstractPresenter(v) {

    val attachedFiles: ArrayList<MSIAttachedFile> = ArrayList()

    abstract override fun getView(): MsiEditMessageView

    fun setLoading(isLoading: Boolean){
        if (isLoading) getView().initFromExtras()
        else getView().onRequestFailed()
    }

    fun addAttachedFile(file: MSIAttachedFile){
        attachedFiles.add(file)
        // The new file's index is the last position in the list. For example, the third file added
        // gets index 2.
        getView().addAttachmentView(attachedFiles.size - 1, file.name)
    }

    // The view id is the index of the attached file in the list
    fun removeAttachedFile(v: View) {
        // Ids outside the list range are ignored, so neither the list nor the view changes.
        if (v.id >= 0 && v.id < attachedFiles.size){
            attachedFiles.removeAt(v.id)
            getView().removeView(v)
        }
    }

}
