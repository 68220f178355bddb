/*
 * Base class for presenters that run web-service calls and turn their return codes into view
 * updates. Subclasses supply the view through getView and start work with startWSCall. Failures go
 * through handleResult, which AbstractWSCallback calls from onError. The constructor flags choose
 * between a full error page, built from pageTitle and postAuthentKey, and an inline error.
 */
package com.melmelin.android.mobilebanking.presenter

import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.data.WSCallback
import com.melmelin.android.mobilebanking.view.WSView

abstract class AbstractPresenter(
        private val view: WSView?,
        private val showErrorOnFullPage: Boolean = false,
        open val pageTitle: String = "",
        open val postAuthentKey: String? = null
) {

    abstract inner class AbstractWSCallback : WSCallback {
        override fun onError(result: RetourObject) {
            handleResult(result)
        }
    }

    fun handleResult(result: RetourObject) {
        getView()?.hideLoader2()
        // A missing return code is treated as "9999"
        if (9998 == (result.codeRetour ?: "9999").toInt()) {
            getView()?.hideError()
        } else if (result.codeRetour != null && result.codeRetour != "8888") {
            getView()?.showErrorMessage(result.libelleRetour)
        } else {
            if (showErrorOnFullPage) {
                getView()?.showErrorPage(pageTitle, postAuthentKey)
            } else {
                getView()?.showError()
            }
            getView()?.showMessages("Affichage_popup_Requete_non_aboutie")
        }
    }

    /**
     * When callWebService is true, the runnable runs on a new thread and is responsible for
     * calling back. Otherwise, no request is made and only the error page state is set.
     */
    fun startWSCall(runnable: Runnable, showLoader: Boolean = false, callWebService: Boolean = true, skipFullPageError: Boolean = false) {
        if (callWebService) {
            getView()?.showLoader2(showLoader)
            Thread(runnable).start()
        } else {
            if (showErrorOnFullPage && !skipFullPageError) {
                getView()?.showErrorPage(pageTitle, postAuthentKey, true)
            } else {
                getView()?.hideErrorPage()
            }
        }
    }

    abstract fun getView(): WSView?

}
