/*
 * Screens that receive the contract list; loader methods such as showLoader2 come from WSView.
 */
package com.melmelin.android.mobilebanking.features.assurancevie.view

import com.melmelin.android.mobilebanking.commons.entities.assurancevie.ContratAssuranceVie
import com.melmelin.android.mobilebanking.view.WSView

import java.util.ArrayList

interface AssuranceVieListeView : WSView {
    fun showContratsAssuranceVie(list: ArrayList<ContratAssuranceVie>)
}
