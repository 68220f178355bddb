/*
 * Screen contract that adds one call showing a CGU document by its id.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument.view

import com.melmelin.android.mobilebanking.view.WSView

interface CguEdocView : WSView {

    fun showCguDocument(idDocument: String)

}
