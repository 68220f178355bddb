/*
 * Reads the two integer fields Pallier and Recurrenceconx of an interstitial response into a
 * RecupererIntersticielResponse created anew at each startDocument.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers

import com.melmelin.android.mobilebanking.commons.entities.cloudcard.RecupererIntersticielResponse

class RecupererInterstitiel_ParserXML : AbstractGenericParserXMLHandler<RecupererIntersticielResponse>(){
    private val palierTag = "Pallier"
    private val recurrenceTag = "Recurrenceconx"


    override fun startDocument() {
        super.startDocument()
        retourObject = RecupererIntersticielResponse()
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        if (localName.equals(palierTag, ignoreCase = true)){
            // String.toInt accepts only a plain signed integer, so text "3" gives 3, while empty
            // or padded text such as " 3" throws NumberFormatException.
            retourObject.palier=buffer.toString().toInt()
        }else if (localName.equals(recurrenceTag, ignoreCase = true)){
            retourObject.recurrenceconx=buffer.toString().toInt()
        }
    }
}
