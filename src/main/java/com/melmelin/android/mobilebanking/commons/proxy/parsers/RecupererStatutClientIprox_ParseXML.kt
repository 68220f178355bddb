/*
 * Fills a StatutClientIprox from the Reponse, IsOk and returnCode elements, creating the object at
 * each startDocument.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers

import com.melmelin.android.mobilebanking.commons.entities.iban_gestion.StatutClientIprox

class RecupererStatutClientIprox_ParseXML :
    AbstractGenericParserXMLHandler<StatutClientIprox>() {
    override fun endElement(uri: String, localName: String, name: String) {
        super.endElement(uri, localName, name)
        if (localName.equals(reponseTag, ignoreCase = true)) {
            retourObject.reponse= buffer.toString()
        }
        if (localName.equals(isOkTag, ignoreCase = true)) {
            // IsOk is stored as text, not converted to a boolean.
            retourObject.isOk= buffer.toString()
        }
        if (localName.equals(returnCodeTag, ignoreCase = true)) {
            // toInt throws NumberFormatException on empty or non-numeric text; "-1" parses to -1.
            retourObject.returnCode= buffer.toString().toInt()
        }

    }

    override fun startDocument() {
        super.startDocument()
        retourObject= StatutClientIprox()
    }
}

/**
 * Top-level, so these names are visible across the package.
 */
val reponseTag = "Reponse"
val isOkTag = "IsOk"
val returnCodeTag = "returnCode"
