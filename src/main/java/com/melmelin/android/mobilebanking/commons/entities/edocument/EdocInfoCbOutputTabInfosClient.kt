package com.melmelin.android.mobilebanking.commons.entities.edocument

import java.io.Serializable

class EdocInfoCbOutputTabInfosClient : Serializable{
    var CodeEtatPersEnttTitl : String?=null
    var DsgnEnttTitl : String?=null
    var IdtPersBenfEai : String?=null
    var ModeCompoEnttTitl : String?=null
    var NumrEnttTitl : String?=null
    /**
     * The UID is fixed, so adding fields stays compatible, but changing this number breaks
     * existing serialized data.
     */
    companion object {
        private const val serialVersionUID = 3691081043397044100L
    }
}
