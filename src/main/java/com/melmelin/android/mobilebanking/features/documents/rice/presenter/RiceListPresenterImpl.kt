/*
 * Presents the RICE account list by turning presenter events into RiceView calls. An account
 * summary is converted into ComptesInterneSynt models, which are kept in comptesInternes and
 * handed to the view, or the view is told there are no accounts. checkAccounts decides between an
 * authentication redirect, loading the list and an offline title.
 */
package com.melmelin.android.mobilebanking.features.documents.rice.presenter

import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese
import com.melmelin.android.mobilebanking.features.documents.rice.data.model.ComptesInterneSynt
import com.melmelin.android.mobilebanking.features.documents.rice.view.RiceView

class RiceListPresenterImpl : RiceListPresenter {

    override fun refreshView() {
        view.hideLoader2()
        view.onRiceViewHidden()
    }

    /**
     * Builds a new list keeping only entries whose numeroRib is not null, in input order; the
     * input list is left unchanged.
     */
    override fun filterRices(listRices: ArrayList<ComptesInterneSynt>): List<ComptesInterneSynt> {
        val mListComptesRice: MutableList<ComptesInterneSynt> = mutableListOf()

        listRices.forEach {

            if (!(it.numeroRib.equals(null))) {
                mListComptesRice.add(it)
            }

        }
        return mListComptesRice
    }

    /**
     * Replaced by a fresh list on each convertComptes call; reading it before the first call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var comptesInternes: ArrayList<ComptesInterneSynt>
    private val view: RiceView

    constructor(view: RiceView) {
        this.view = view
    }


    override fun onComptesSynthese(comptesSynthese: ComptesSynthese) {

        // An empty account list goes to showNoAccounts instead of producing an empty RICE list.
        if (comptesSynthese.listeComptes.size != 0) {
            view.onRiceListLoaded(convertComptes(comptesSynthese.listeComptes))
        } else
            view.showNoAccounts()


    }

    override fun onLoadFailed() {
        view.hideLoader2()
        view.setRiceTitle()
    }

    override fun checkAccounts(listCompetesRIBVide: ArrayList<String>?) {
        // A null or empty list hides the loader and redirects to authentication; any entry, e.g.
        // one account number, continues to the network check.
        if (listCompetesRIBVide.isNullOrEmpty()) {
            view.hideLoader2()
            view.onAuthentRedirect()
        } else {
            // Without network, only the offline error page is shown and nothing is loaded.
            if (view.isHttpAvailable()) {
                view.trackRiceScreen()
                view.loadRiceList()
            } else {
                view.setRiceTitleWithBack()
            }
        }
    }

    /**
     * Maps each CompteInterneSynt one to one through fromCompteInterneSynt, keeping the order, and
     * stores the result in comptesInternes before returning it.
     */
    fun convertComptes(mComptesInterneSyntPOJO: ArrayList<CompteInterneSynt>): ArrayList<ComptesInterneSynt> {
        comptesInternes = ArrayList()
        for (d in mComptesInterneSyntPOJO) {
            comptesInternes.add(ComptesInterneSynt.fromCompteInterneSynt(d))
        }
        return comptesInternes
    }

}
