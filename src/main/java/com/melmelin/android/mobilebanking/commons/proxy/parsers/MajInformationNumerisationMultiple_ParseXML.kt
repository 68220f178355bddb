package com.melmelin.android.mobilebanking.commons.proxy.parsers

import com.melmelin.android.mobilebanking.commons.entities.RetourObject

/**
 * MajInformationNumerisationMultiple answers only CodeRetour and LibelleRetour, which the base
 * handler reads.
 */
class MajInformationNumerisationMultiple_ParseXML : AbstractGenericParserXMLHandler<RetourObject>() {
    override fun startDocument() {
        super.startDocument()
        retourObject = RetourObject()
    }
}
