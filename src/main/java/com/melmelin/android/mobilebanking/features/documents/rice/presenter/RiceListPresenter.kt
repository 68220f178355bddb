/*
 * Declares the steps a RICE account list screen presenter handles: load failure, received account
 * summary, check of empty-RIB accounts, view refresh and list filtering.
 */
package com.melmelin.android.mobilebanking.features.documents.rice.presenter

import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese
import com.melmelin.android.mobilebanking.features.documents.rice.data.model.ComptesInterneSynt

interface RiceListPresenter {

    fun onLoadFailed()
    fun onComptesSynthese(comptesSynthese: ComptesSynthese)
    fun checkAccounts(listCompetesRIBVide: ArrayList<String>?)
    fun refreshView()
    fun filterRices(listComptesRice: ArrayList<ComptesInterneSynt>): List<ComptesInterneSynt>
}
