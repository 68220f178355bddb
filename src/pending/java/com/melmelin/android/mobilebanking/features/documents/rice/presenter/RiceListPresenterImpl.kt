package com.melmelin.android.mobilebanking.features.documents.rice.presenter

import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese
import com.melmelin.android.mobilebanking.features.documents.rice.data.model.ComptesInterneSynt
import com.melmelin.android.mobilebanking.features.documents.rice.view.RiceView

class RiceListPresenterImpl : RiceListPresenter {

    override fun refreshView() {
        view.hideProgress()
        view.showRiceList()
    }

    override fun filterRices(listRices: ArrayList<ComptesInterneSynt>): List<ComptesInterneSynt> {
        val mListComptesRice: MutableList<ComptesInterneSynt> = mutableListOf()

        listRices.forEach {

            // Only a null numeroRib is dropped. Empty strings are kept, and input order is
            // preserved.
            if (!(it.numeroRib.equals(null))) {
                mListComptesRice.add(it)
            }

        }
        return mListComptesRice
    }

    /**
     * Replaced by each convertComptes call. Reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var comptesInternes: ArrayList<ComptesInterneSynt>
    private val view: RiceView

    constructor(view: RiceView) {
        this.view = view
    }


    override fun onComptesSynthese(comptesSynthese: ComptesSynthese) {

        // An empty account list shows the no-accounts state. Progress is not hidden on this path.
        if (comptesSynthese.listeComptes.size != 0) {
            view.showComptes(convertComptes(comptesSynthese.listeComptes))
        } else
            view.showNoComptes()


    }

    override fun onLoadFailed() {
        view.hideProgress()
        view.showLoadError()
    }

    override fun checkAccounts(listCompetesRIBVide: ArrayList<String>?) {
        if (listCompetesRIBVide.isNullOrEmpty()) {
            view.hideEmptyRibMessage()
            view.showRiceList()
        } else {
            // When the view cannot show the empty-RIB panel, only an alert is raised and the RICE
            // list stays visible.
            if (view.canShowEmptyRibs()) {
                view.hideRiceList()
                view.showEmptyRibMessage()
                view.showEmptyRibList()
            } else {
                view.showEmptyRibAlert()
            }
        }
    }

    fun convertComptes(mComptesInterneSyntPOJO: ArrayList<CompteInterneSynt>): ArrayList<ComptesInterneSynt> {
        // A fresh list on every call, so lists returned earlier are never changed by later
        // conversions.
        comptesInternes = ArrayList()
        for (d in mComptesInterneSyntPOJO) {
            comptesInternes.add(ComptesInterneSynt.fromCompteInterneSynt(d))
        }
        return comptesInternes
    }

}
