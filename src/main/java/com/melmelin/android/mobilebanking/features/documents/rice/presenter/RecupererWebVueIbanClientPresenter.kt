/*
 * Declares the three outcomes of the WebViewIbanClient request: success and failure each carry the
 * returned WebViewIbanClient, and cancel carries nothing.
 */
package com.melmelin.android.mobilebanking.features.documents.rice.presenter

import com.melmelin.android.mobilebanking.commons.entities.iban_gestion.WebViewIbanClient

interface RecupererWebVueIbanClientPresenter {
    fun onWebViewIbanClientSuccess(webViewIbanClient: WebViewIbanClient)
    fun onWebViewIbanClientFailure(webViewIbanClient: WebViewIbanClient)
    fun onWebViewIbanClientCancel()
}
