/*
 * Service result that inherits the return fields of RetourObject and adds the list of person
 * contexts for e-document, each carrying identifiers, names and subscription state.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument

import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import java.io.Serializable

/***********************************************************************************
 * Contient une liste des Personnes de l’Utilisateur pour e-document
 */

class Personnes : RetourObject(), Serializable {

    /**
     * Stays null until a list is assigned.
     */
    var personneContexteEdocument: ArrayList<PersonneContexteEdocument>? = null

    companion object {
        private const val serialVersionUID = -1283669880351213705L
    }
}
