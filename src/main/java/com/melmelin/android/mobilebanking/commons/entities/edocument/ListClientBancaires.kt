/*
 * Serializable wrapper around one list of client identifier strings.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument

import java.io.Serializable

/**
 * Liste de clients bancaires
 */
class ListClientBancaires : Serializable {

    /**
     * No accessor is declared, so outside code cannot read or set it directly.
     */
    private var listClientBancaires: ArrayList<String>? = null

    companion object {

        private const val serialVersionUID = -1283669880351213707L
    }
}
