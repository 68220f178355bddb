/*
 * Return object that declares no fields of its own, so everything it carries comes from
 * RetourObject.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument

import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import java.io.Serializable

/*******************************************************************************
 * L'objet de retour de recupererStatutClientIprox
 */
class RecupererStatutClientIprox : RetourObject(), Serializable {
    companion object {
        private const val serialVersionUID = -1283720880354013705L
    }
}
