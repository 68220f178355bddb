/*
 * Declares both sides of a RICE detail screen. The view, a WSView, shows a Rice or its PDF, an
 * error, an empty state, retry controls or a message, and can send an e-mail. The presenter loads
 * the detail, sets loading state and opens a web view or a PDF.
 */
package com.melmelin.android.mobilebanking.features.documents.rice

import com.melmelin.android.mobilebanking.commons.entities.BufferPDF
import com.melmelin.android.mobilebanking.commons.entities.Rice
import com.melmelin.android.mobilebanking.view.WSView

interface RiceDetailContract {

    interface RiceDetailView : WSView {
        fun sendEmail()
        fun buildShareText()
        fun showRice(rice: Rice)
        fun showPdf(bufferPdf: BufferPDF)
        fun showError()
        fun showEmptyState()
        fun hideEmptyState()
        fun showRetry()
        fun hideRetry()
        fun showMessage(message: String)
    }

    interface RiceDetailPresenter {
        fun loadDetail()
        fun setLoading(loading: Boolean, isPdf: Boolean)
        fun openWebView(s: String?, activeWebView: Boolean)
        fun openPdf(pdfDocument: String, isPdf: Boolean)
    }
}
