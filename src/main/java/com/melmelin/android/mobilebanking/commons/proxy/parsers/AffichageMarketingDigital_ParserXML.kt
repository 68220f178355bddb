/*
 * Parses the digital-marketing display response: startDocument creates a fresh response object per
 * document, and each closing IndicateurAffichageDigital element sets the indicator from the
 * collected text.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers

import com.melmelin.android.mobilebanking.commons.entities.cloudcard.AffichageMarketingDigitalResponse

class AffichageMarketingDigital_ParserXML : AbstractGenericParserXMLHandler<AffichageMarketingDigitalResponse>() {

    private val indicatorElementName = "IndicateurAffichageDigital"

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        if (localName.equals(indicatorElementName, ignoreCase = true)) {
            // parseBoolean yields true only for the text true in any case; empty, padded or other
            // text gives false.
            retourObject!!.indicateurAffichageDigital = java.lang.Boolean.parseBoolean(textBuffer!!.toString())
        }
    }

    override fun startDocument() {
        super.startDocument()
        retourObject = AffichageMarketingDigitalResponse()
    }

}
