/*
 * Serializable record of four nullable strings, carried as elements of the
 * edocInfoCbOutputTabInfosCompte list in RecupererContexteClientEdocuments.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument

import java.io.Serializable

class EdocInfoCbOutputTabInfosCompte : Serializable {
    var codeTypePrdtServ: String? = null
    var nomComlPS: String? = null
    var numEnttTitulaire: String? = null
    var refrPrdtServ: String? = null

    companion object {
        private const val serialVersionUID = 3691081043397084100L
    }
}
