package com.melmelin.android.mobilebanking.commons.entities.iban_gestion

import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import java.io.Serializable

/***********************************************************************************
 * L'objet de retour de la gestion des IBAN contenant l'URL du client
 *
 * Hérite de RetourObject
 */
class WebViewIbanClient : RetourObject(), Serializable {
    /**
     * The URL must be assigned before any read, otherwise access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var urlIbanClient: String
}
