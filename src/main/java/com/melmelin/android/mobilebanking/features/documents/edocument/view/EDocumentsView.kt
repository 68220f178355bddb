package com.melmelin.android.mobilebanking.features.documents.edocument.view

import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument
import com.melmelin.android.mobilebanking.commons.entities.edocument.ThemePDC
import com.melmelin.android.mobilebanking.features.documents.edocument.model.Item
import com.melmelin.android.mobilebanking.view.WSView
import java.io.File

/**
 * Screen contract for the subscription state, the themes and years filters, the document list,
 * opening or sharing a document as PDF, and the insurance documents web page.
 */
interface EDocumentsView : WSView {
    fun showSubscriptionSection()
    fun showSubscribeSection()
    fun showManageSection()
    fun showConsultHistoryButton()
    fun showFullName(name: String)
    fun showMissingEmailPopup()
    fun showImpossibleToSubscribePopup()
    fun showMultiSubscription(personslist: ArrayList<PersonneContexteEdocument>)
    /**
     * The themes list is shown whole; yearsList feeds the years filter.
     */
    fun showUniverses(universesList: ArrayList<ThemePDC>, yearsList: ArrayList<Int>)
    fun showDocuments(documentsList: ArrayList<Item>)
    fun showLastDocuments()
    fun showEmptyDocuments()
    fun showOpenDocumentsChoicePopup()
    fun requestStoragePermission()
    fun openPDF(file: File)
    fun sharePDF(file: File)
    fun loadWebUrl(url: String)
}
