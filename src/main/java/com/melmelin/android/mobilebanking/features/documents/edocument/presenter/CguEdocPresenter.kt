/*
 * Presenter for the e-document terms screen. loadParams builds a params request for the given code
 * and hands it to startWSCall. The handler is tagged "KParams" and wraps the callback. On success,
 * the callback reads the "URL" entry and hands the viewer link to the view. showCgu only hides the
 * view's second loader.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument.presenter

import com.melmelin.android.mobilebanking.commons.entities.Params
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.data.WSHandler
import com.melmelin.android.mobilebanking.features.documents.edocument.view.CguEdocView
import com.melmelin.android.mobilebanking.presenter.AbstractPresenter

class CguEdocPresenter(private val view: CguEdocView, override val pageTitle: String) :
    AbstractPresenter(view, true, pageTitle) {

    override fun getView(): CguEdocView = view


    /**
     * It does not display the document itself; showCguDocument in the callback does that.
     */
    fun showCgu() {
        view.hideLoader2()
    }

    fun loadParams(paramEdocCodeCaisse: String, isRefresh: Boolean) {
        // The empty last argument is passed as is.
        val urlCgueDoc = Dialogue.thread_getParams(WSHandler(callback, "KParams"), paramEdocCodeCaisse, "")
        // isRefresh is forwarded as callWebService, so the caller decides through it whether the
        // web service is called.
        startWSCall(urlCgueDoc, callWebService = isRefresh)
    }

    // Opens the document URL returned by the params service through the Google Docs viewer
    private val callback = object : AbstractPresenter.AbstractWSCallback() {
        override fun onSuccess(result: RetourObject) {
            // The cast assumes the "KParams" call always returns Params, and any other result type
            // throws ClassCastException.
            val myParams = result as Params
            view.showCguDocument("https://docs.google.com/gview?embedded=true&url=${myParams.params.get("URL")}")

        }
    }

}
