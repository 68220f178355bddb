package com.melmelin.android.mobilebanking.features.documents.edocument.view

import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument
import com.melmelin.android.mobilebanking.commons.entities.edocument.ThemePDC
import com.melmelin.android.mobilebanking.features.documents.edocument.model.Item
import com.melmelin.android.mobilebanking.view.WSView
import java.io.File

/**
 * Screen contract for listing documents, downloading them as PDF files, and reporting progress,
 * refresh state, themes, persons and messages.
 */
interface EDocumentsView : WSView {
    fun showProgress()
    fun hideProgress()

    fun showEmptyState()

    fun showRefreshing()
    fun hideRefreshing()

    fun showRetryButton()
    fun showDownloadStarted()
    fun showDownloadDone()
    fun showSavedPdf(pdfFile: File)
    /**
     * selectedRank is passed alongside the full theme list rather than as a filtered copy.
     */
    fun showThemes(themes: ArrayList<ThemePDC>, selectedRank: ArrayList<Int>)
    fun openPdf(pdfFileDestination: File)
    fun showItems(synthese: ArrayList<Item>)
    fun showPersons(persons: ArrayList<PersonneContexteEdocument>)
    fun showErrorMessage(message: String)
    fun showInfoMessage(message: String)
    fun hideDialogs()
    fun showDialogs()
}
