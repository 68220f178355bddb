/*
 * Builds an EligibiliteCloudCard from the HasCb and HasTel elements on top of
 * AbstractGenericParserXMLHandler, reading the inherited textBuffer and storing values into the
 * inherited result.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.cloudcard.EligibiliteCloudCard;

import org.xml.sax.SAXException;

public class IsEligibleCloudCard_ParserXML extends AbstractGenericParserXMLHandler<EligibiliteCloudCard> {

    private final String hasCbTag = "HasCb";
    private final String hasTelTag = "HasTel";

    public IsEligibleCloudCard_ParserXML() {
        super();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The inherited end-tag handling runs before textBuffer is read.
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase(hasCbTag)) {
            // parseBoolean yields true only for "true" in any case; "1", "yes" or empty text all
            // give false.
            result.setHasCB(Boolean.parseBoolean(textBuffer.toString()));
        }
        if (localName.equalsIgnoreCase(hasTelTag)) {
            result.setHasTel(Boolean.parseBoolean(textBuffer.toString()));
        }

    }


    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Replacing result after super.startDocument gives each document a fresh
        // EligibiliteCloudCard.
        result = new EligibiliteCloudCard();
    }

}
