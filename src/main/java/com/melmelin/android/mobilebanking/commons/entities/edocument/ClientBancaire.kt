/*
 * Serializable holder for one idClientBancaire and the listContrats strings tied to it.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument

import java.io.Serializable

class ClientBancaire : Serializable {
    var listContrats: ArrayList<String>? = null
    var idClientBancaire: String? = null

    companion object {
        /**
         * Changing this value makes previously serialized instances fail to deserialize.
         */
        private const val serialVersionUID = -1281280880354013705L
    }
}
