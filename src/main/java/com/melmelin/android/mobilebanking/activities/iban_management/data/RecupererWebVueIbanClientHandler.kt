/*
 * Routes the web-page reply to the presenter, always calling its cancel callback first, with the
 * same three-way split on codeRetour as the client-status handler but no null path.
 */
package com.melmelin.android.mobilebanking.activities.iban_management.data

import android.content.Context
import android.os.Handler
import android.os.Message
import com.melmelin.android.mobilebanking.commons.entities.iban_gestion.WebViewIbanClient
import com.melmelin.android.mobilebanking.features.documents.rice.presenter.RecupererWebVueIbanClientPresenter
import com.melmelin.android.mobilebanking.utils.DialogUtils

class RecupererWebVueIbanClientHandler(private val context: Context?, private val recupererWebVueIbanClientPresenter: RecupererWebVueIbanClientPresenter): Handler() {

    override fun handleMessage(msg: Message) {

        val data = msg.data
        // The message must carry a WebViewIbanClient under this key, since the plain cast accepts
        // neither null nor another type.
        val webViewIbanClient = data.getSerializable("KRecupererWebVueIbanClient") as WebViewIbanClient

        recupererWebVueIbanClientPresenter.onWebViewIbanClientCancel()
        webViewIbanClient.let {
            when {
                it.codeRetour.equals("0000", ignoreCase = true) -> recupererWebVueIbanClientPresenter.onWebViewIbanClientFailure(it)
                // 9998 skips both presenter outcomes. Because 0000 is tested first, toInt only
                // sees codes other than 0000, and those must parse as integers.
                it.codeRetour.toInt() == 9998 -> DialogUtils.initPulsar(context)
                else -> recupererWebVueIbanClientPresenter.onWebViewIbanClientSuccess(it)
            }
        }
    }
}
