/*
 * Presenter that turns a credits request into view updates. loadCredits checks the session list
 * and connectivity, and fetchCredits shows the loader and starts the web-service call on a worker
 * thread. The callback then converts the response and shows either the credit list or the empty
 * state. The view calls filterCreditsByType once per header to build its sections. creditsList is
 * rewritten on every conversion, so it only holds the latest response.
 */
package com.melmelin.android.mobilebanking.features.credits.presenter

import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.credits.Credit
import com.melmelin.android.mobilebanking.commons.entities.credits.CreditResponse
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.data.ThreadRunner
import com.melmelin.android.mobilebanking.data.ThreadRunnerImpl
import com.melmelin.android.mobilebanking.data.WSHandler
import com.melmelin.android.mobilebanking.features.credits.data.model.Credits
import com.melmelin.android.mobilebanking.features.credits.view.CreditsView
import com.melmelin.android.mobilebanking.presenter.AbstractPresenter

class CreditsPresenterImpl(
    private val view: CreditsView,
    override val pageTitle: String,
    override val postAuthentKey: String?
) : AbstractPresenter(view, true, pageTitle, postAuthentKey), CreditsPresenter {

    lateinit var creditsList: ArrayList<Credits>

    /**
     * Receives the KGetCredits response. The result is cast to CreditResponse, so any other
     * RetourObject type throws a ClassCastException here. The loader is hidden after both the
     * filled and the empty outcome.
     */
    private val callback: AbstractPresenter.AbstractWSCallback = object : AbstractPresenter.AbstractWSCallback() {
        override fun onSuccess(result: RetourObject) {
            val mCreditsResponse = result as CreditResponse
            if (mCreditsResponse.listCredits.size > 0) {
                view.showCredits(convertCredits(mCreditsResponse.listCredits))
            } else {
                view.showNoCredits()
            }
            view.hideLoader2()
        }
    }

    /**
     * A null or empty session list sends the user back to authentication and closes the screen.
     * With no network, the offline error page is shown and the service is not called.
     */
    override fun loadCredits(list: ArrayList<String>?, networkAvailable: Boolean) {
        if (list == null || list.isEmpty()) {
            view.showRedirectError()
            view.closeScreen()
        } else {
            if (networkAvailable) {
                fetchCredits(list)
            } else {
                view.navigateToCredits()
            }
        }
    }

    override fun getView(): CreditsView = view

    override fun hideLoading() {
        view.hideLoader2()
    }

    /**
     * Maps each raw Credit to a Credits model in the same order and stores the result in
     * creditsList, replacing any earlier list.
     */
    fun convertCredits(mCreditsPOJO: ArrayList<Credit>): ArrayList<Credits> {
        creditsList = ArrayList()
        mCreditsPOJO.forEach { mCredit ->
            creditsList.add(Credits.fromCredit(mCredit))
        }
        return creditsList
    }

    /**
     * Keeps only OBJECT rows that follow a HEADER whose cdidCred starts with creditType. Each
     * header resets the flag, so a section ends at the next header, and rows before the first
     * header are dropped. Example: [H CN, O1, O2, H CR, O3] filtered by CN gives [O1, O2]. The
     * match is a prefix test, so a header CNX would also match CN.
     */
    override fun filterCreditsByType(creditType: String, listCredits: ArrayList<Credits>): List<Credits> {
        val list = ArrayList<Credits>()
        var isRightPart = false
        listCredits.forEach { credit ->
            if (credit.objectType == Constantes.TypeObject.HEADER) {
                isRightPart = credit.cdidCred?.startsWith(creditType) == true
            }
            if (credit.objectType == Constantes.TypeObject.OBJECT && isRightPart) {
                list.add(credit)
            }
        }
        return list
    }

    /**
     * The thread runner defaults to ThreadRunnerImpl but can be passed in. Results arrive through
     * callback, not as a return value.
     */
    fun fetchCredits(authentkey: ArrayList<String>, threadRunner: ThreadRunner = ThreadRunnerImpl()) {
        view.showLoader2(false)
        view.showMessages("Affichage_Credit_Synthese")
        val mWsHandler = WSHandler(callback, "KGetCredits")
        threadRunner.execute(Thread(Dialogue.thread_getCredits(mWsHandler, authentkey)))
    }

}
