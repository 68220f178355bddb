package com.melmelin.android.mobilebanking.commons.entities.edocument

import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import java.io.Serializable

class RecupererContexteClientEdocuments : RetourObject(), Serializable {
    /**
     * All fields start null.
     */
    var CdTypeCapaciteJuridique: String? = null
    var CodeTypeLienInterPers  : String? = null
    var DateFinEfftLien        : String? = null
    /**
     * The count is kept as text, and nothing here checks it against the size of either list below.
     */
    var NbInfosClient          : String? = null
    var NumEtabEnttJur         : String? = null
    var IdPersonne             : String? = null
    var EdocInfoCbOutputTabInfosClient: ArrayList<EdocInfoCbOutputTabInfosClient>? = null
    var EdocInfoCbOutputTabInfosCompte: ArrayList<EdocInfoCbOutputTabInfosCompte>? = null
    companion object {
        private const val serialVersionUID = -1283680880354013705L
    }
}
