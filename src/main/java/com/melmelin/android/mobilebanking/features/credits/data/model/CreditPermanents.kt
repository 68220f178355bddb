/*
 * An open RetourObject holding amounts, a product type and a financing flag, which default to
 * zero, null or false until set; Credits extends it.
 */
package com.melmelin.android.mobilebanking.features.credits.data.model

import com.melmelin.android.mobilebanking.commons.entities.RetourObject

open class CreditPermanents: RetourObject() {
    var montantDisponible = 0.0
    var montantMensualite = 0.0
    var montantCMA = 0.0
    var capitalRestantDu = 0.0
    var dateCapitalRestantDu: String? = null
    var isClientFinancable = false
    var typeProduit: String? = null

}
