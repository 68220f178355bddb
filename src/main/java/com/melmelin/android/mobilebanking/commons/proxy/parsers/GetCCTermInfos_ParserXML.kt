/*
 * Parses the term-info response into a fresh object created at startDocument, copying the text of
 * the PanCC and IdTerm elements as they close, matched case-insensitively on their local name.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers

import com.melmelin.android.mobilebanking.commons.entities.cloudcard.GetCCTermInfosResponse

class GetCCTermInfos_ParserXML : AbstractGenericParserXMLHandler<GetCCTermInfosResponse>() {

    private val panElementName = "PanCC"
    private val idTermElementName = "IdTerm"

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        if (localName.equals(panElementName, ignoreCase = true)) {
            // A repeated element overwrites the earlier value, so the last occurrence wins.
            retourObject!!.panCC = textBuffer!!.toString()
        } else if (localName.equals(idTermElementName, ignoreCase = true)) {
            retourObject!!.idTerm = textBuffer!!.toString()
        }
    }

    override fun startDocument() {
        super.startDocument()
        retourObject = GetCCTermInfosResponse()
    }

}
