/*
 * Reads the card reference, terminal id and two boolean flags of a secure-pass information
 * response into a RecupererSecurPassInfosResponse created at each startDocument.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers

import com.melmelin.android.mobilebanking.commons.entities.cloudcard.RecupererSecurPassInfosResponse

class RecupererSecurPassInfos_ParserXML :
    AbstractGenericParserXMLHandler<RecupererSecurPassInfosResponse>(){

    private val panCcTag = "PanCC"
    private val idTermTag ="IdTerm"
    private val indicateurAffichageDigitalTag ="IndicateurAffichageDigital"
    private val hasInvitationTag = "HasInvitation"

    override fun startDocument() {
        super.startDocument()
        retourObject = RecupererSecurPassInfosResponse()
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        // An else-if chain, so each closing tag sets at most one field.
        if (localName.equals(panCcTag, ignoreCase = true)){
            retourObject.panCC=buffer.toString()
        }
        else if (localName.equals(idTermTag, ignoreCase = true)){
            retourObject.idTerm=buffer.toString()
        }

        else if (localName.equals(hasInvitationTag, ignoreCase = true)){
            // String.toBoolean yields true only for "true" ignoring case; "1" or "yes" become
            // false.
            retourObject.hasInvitation= buffer.toString().toBoolean()
        }
        else if (localName.equals(indicateurAffichageDigitalTag, ignoreCase = true)){
            retourObject.indicateurAffichageDigital= buffer.toString().toBoolean()
        }
    }
}
