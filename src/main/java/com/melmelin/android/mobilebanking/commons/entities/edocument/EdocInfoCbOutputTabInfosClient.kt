/*
 * Serializable record of five nullable strings, received as elements of the
 * edocInfoCbOutputTabInfosClient list in RecupererContexteClientEdocuments.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument

import java.io.Serializable

class EdocInfoCbOutputTabInfosClient : Serializable{
    var codeEtatPersEnttTitl : String?=null
    var dsgnEnttTitl : String?=null
    var idtPersBenfEai : String?=null
    var modeCompoEnttTitl : String?=null
    var numrEnttTitl : String?=null
    companion object {
        private const val serialVersionUID = 3691081043397044100L
    }
}
