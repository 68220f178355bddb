/*
 * Serializable service result extending RetourObject that carries six nullable string fields
 * describing the client context plus two lists of client and account records.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument

import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import java.io.Serializable

class RecupererContexteClientEdocuments : RetourObject(), Serializable {
    var cdTypeCapaciteJuridique: String? = null
    var codeTypeLienInterPers  : String? = null
    var dateFinEfftLien        : String? = null
    /**
     * Held as text, so it must be converted before being used as a count.
     */
    var nbInfosClient          : String? = null
    var numEtabEnttJur         : String? = null
    var idPersonne             : String? = null
    /**
     * Both lists stay null until filled, so callers check for null before iterating.
     */
    var edocInfoCbOutputTabInfosClient: ArrayList<EdocInfoCbOutputTabInfosClient>? = null
    var edocInfoCbOutputTabInfosCompte: ArrayList<EdocInfoCbOutputTabInfosCompte>? = null
    companion object {
        private const val serialVersionUID = -1283680880354013705L
    }
}
