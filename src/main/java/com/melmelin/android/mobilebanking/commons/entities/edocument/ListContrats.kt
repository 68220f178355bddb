/*
 * Serializable wrapper around a single private list of contract strings, null until set.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument

import java.io.Serializable

/**
 * Liste de contrats
 */
class ListContrats : Serializable {

    private var listContrats: ArrayList<String>? = null

    companion object {
        private const val serialVersionUID = -1297280880354013705L
    }
}
