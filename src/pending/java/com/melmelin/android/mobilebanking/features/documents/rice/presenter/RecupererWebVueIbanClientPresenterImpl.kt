package com.melmelin.android.mobilebanking.features.documents.rice.presenter

import com.melmelin.android.mobilebanking.commons.entities.iban_gestion.WebViewIbanClient
import com.melmelin.android.mobilebanking.features.documents.rice.view.RiceView

/**
 * Passes each result to RiceView unchanged.
 */
class RecupererWebVueIbanClientPresenterImpl(private val riceView: RiceView) : RecupererWebVueIbanClientPresenter {

    override fun onWebViewIbanClientSuccess(webViewIbanClient: WebViewIbanClient) {
        riceView.onWebViewIbanClientSuccess(webViewIbanClient)
    }

    override fun onWebViewIbanClientFailure(webViewIbanClient: WebViewIbanClient) {
        riceView.onWebViewIbanClientFailure(webViewIbanClient)
    }

    /**
     * Uses the shared onRequestCancelled, so the view cannot tell which request was cancelled.
     */
    override fun onWebViewIbanClientCancel() {
        riceView.onRequestCancelled()
    }

}
