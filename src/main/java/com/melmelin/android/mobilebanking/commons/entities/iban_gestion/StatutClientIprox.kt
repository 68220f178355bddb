package com.melmelin.android.mobilebanking.commons.entities.iban_gestion

import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import java.io.Serializable

/***********************************************************************************
 * L'objet de retour du statut client pour la gestion des IBAN
 *
 * Hérite de RetourObject
 */
class StatutClientIprox : RetourObject(), Serializable {
    /**
     * Reading isOk or reponse before assignment throws UninitializedPropertyAccessException, while
     * returnCode defaults to 0.
     */
    lateinit var isOk: String
    lateinit var reponse: String
    @get:JvmName("getReturnCodeValue") @set:JvmName("setReturnCodeValue")
    var returnCode: Int = 0

    /**
     * The return code and label under the names the IBAN screens use.
     */
    var codeStatut: String?
        get() = codeRetour
        set(value) { codeRetour = value }
    var libelleStatut: String?
        get() = libelleRetour
        set(value) { libelleRetour = value }
}
