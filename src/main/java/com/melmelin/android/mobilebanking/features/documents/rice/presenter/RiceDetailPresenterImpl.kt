/*
 * Drives the RICE detail screen by starting web-service calls and pushing their results to a view.
 * Each request wraps a callback in a WSHandler under a key, builds the call through Dialogue with
 * the session ID from Singleton's authent, and passes it to startWSCall. The callbacks cast the
 * returned RetourObject to the expected entity and update the view. Every view update goes through
 * view?., so once the view is cleared by loadDetail or replaced through setView, later results
 * reach the new view or are dropped.
 */
package com.melmelin.android.mobilebanking.features.documents.rice.presenter

import com.melmelin.android.mobilebanking.commons.entities.BufferPDF
import com.melmelin.android.mobilebanking.commons.entities.CaissesListe
import com.melmelin.android.mobilebanking.commons.entities.Rice
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.data.WSHandler
import com.melmelin.android.mobilebanking.features.documents.rice.RiceDetailContract
import com.melmelin.android.mobilebanking.features.documents.rice.RiceDetailContract.RiceDetailPresenter
import com.melmelin.android.mobilebanking.features.documents.rice.RiceDetailContract.RiceDetailView
import com.melmelin.android.mobilebanking.presenter.AbstractPresenter
import com.melmelin.android.mobilebanking.utils.Singleton

class RiceDetailPresenterImpl(view: RiceDetailView?, pageTitle: String) : AbstractPresenter(view, true, pageTitle), RiceDetailPresenter {

    /**
     * Shadows whatever view the base class keeps; getView returns this field, so setView and
     * loadDetail change what every callback below talks to.
     */
    private var view: RiceDetailContract.RiceDetailView? = null
    override var pageTitle: String

    init {
        this.view = view
        this.pageTitle = pageTitle
    }

    override fun getView(): RiceDetailView? {
        return view
    }

    fun setView(view: RiceDetailView?) {
        this.view = view
    }

    override fun setLoading(loading: Boolean, showloading: Boolean) {
        // With no authent, only the empty state is hidden. Otherwise the loading flag picks
        // between the placeholder sequence with the caisse label request and showError(null).
        when (Singleton.getInstance().authent) {
            null -> view?.hideEmptyState()

            else -> view?.apply {
                when {
                    loading -> {
                        hideRetry()
                        showEmptyState()
                        showMessages("Affichage_details_RICE")
                        showLoader2()
                        showError()
                        // the caisse label is not loaded for the "bcp" store
                        if (!"ceStore".contains("bcp")) {
                            getCaisseLabel(showloading)
                        }
                    }
                    else -> showError(null)
                }
            }
        }
    }

    /**
     * Casts the result to Rice, so a result of any other type throws ClassCastException before the
     * view is touched.
     */
    private val riceCallback = object : AbstractPresenter.AbstractWSCallback() {
        override fun onSuccess(result: RetourObject) {
            val rice = result as Rice
            view?.apply {
                showRice(rice)
                buildShareText()
                hideLoader2()
            }
        }


    }

    override fun openWebView(numeroRIB: String?, showloading: Boolean) {
        val handler = WSHandler(riceCallback, "KRICE")
        // A null numeroRIB is sent as an empty string; authent must be set, since its sessionID is
        // read without a null check.
        startWSCall(Dialogue.thread_getRice(handler, Singleton.getInstance().authent.sessionID, numeroRIB
                ?: ""), showLoader = showloading)

    }

    override fun loadDetail() {
        // Clears the view reference, so results arriving later are ignored by the callbacks.
        view = null
    }

    private val ricePdfCallback = object : AbstractPresenter.AbstractWSCallback() {
        override fun onSuccess(result: RetourObject) {
            view?.hideLoader2()
            val buffer = result as BufferPDF
            view?.showPdf(buffer)
            view?.showRetry()
        }

        fun onStart(result: RetourObject) {
            view?.showLoader2()
        }
    }

    override fun openPdf(numeroRIB: String, showloading: Boolean) {
        val handler = WSHandler(ricePdfCallback, "KRICEPDF")
        startWSCall(Dialogue.thread_getRicePDF(handler, Singleton.getInstance().authent.sessionID, numeroRIB, 0), showLoader = showloading)
    }

    private val caisseLabelCallback = object : AbstractPresenter.AbstractWSCallback() {


        // Empty, so nothing runs when the label call starts.
        fun onStart(result: RetourObject) {
        }

        override fun onSuccess(result: RetourObject) {
            var caisselibelle: String? = null
            val caisseObject = result as CaissesListe
            // Picks the first caisse whose code matches authent.codeCaisse ignoring case, e.g.
            // codeCaisse "ab12" matches code "AB12"; a null list or no match leaves the label null
            // and nothing is shown.
            val caisseListe = caisseObject.listCaisses?.find { it.code.equals((Singleton.getInstance().authent.codeCaisse), ignoreCase = true) }
            caisselibelle = caisseListe?.libelle
            if (caisselibelle != null) {
                view?.showMessage(caisselibelle)
            }
        }
    }

    /**
     * Fetches the whole caisse list; the label is chosen from it in caisseLabelCallback.
     */
    fun getCaisseLabel(showloading: Boolean) {
        val sessionID = Singleton.getInstance().authent.sessionID
        val handler = WSHandler(caisseLabelCallback, "KListeCaisses")
        startWSCall(Dialogue.thread_getListeCaisses(sessionID, handler), showLoader = showloading)
    }

    companion object

}
