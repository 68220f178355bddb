package com.melmelin.android.mobilebanking.features.documents.rice.presenter

import com.melmelin.android.mobilebanking.commons.entities.iban_gestion.WebViewIbanClient
import com.melmelin.android.mobilebanking.features.documents.rice.view.RiceView

/**
 * Relays each WebViewIbanClient outcome to the RiceView, passing the received object through
 * unchanged. The success callback calls onWebViewFailed, the failure callback calls
 * onWebViewOpened, and cancel calls hideLoader2.
 */
class RecupererWebVueIbanClientPresenterImpl(private val riceView: RiceView) : RecupererWebVueIbanClientPresenter {

    override fun onWebViewIbanClientSuccess(webViewIbanClient: WebViewIbanClient) {
        riceView.onWebViewFailed(webViewIbanClient)
    }

    override fun onWebViewIbanClientFailure(webViewIbanClient: WebViewIbanClient) {
        riceView.onWebViewOpened(webViewIbanClient)
    }

    /**
     * Uses the shared hideLoader2, so the view cannot tell which request was cancelled.
     */
    override fun onWebViewIbanClientCancel() {
        riceView.hideLoader2()
    }

}
