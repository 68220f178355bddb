package com.melmelin.android.mobilebanking.features.msi.presenter

import android.view.View
import android.view.ViewGroup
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
            val index = v.id
            // Each attachment view sits in its own row of the attachments table.
            val table = v.parent?.parent as? ViewGroup
            attachedFiles.removeAt(index)
            getView().removeView(v)
            // The following attachment views take their new indexes as ids.
            for (id in index + 1..attachedFiles.size) table?.findViewById<View>(id)?.id = id - 1
        }
    }

}
