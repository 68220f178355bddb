/*
 * Builds an IsEnrolledCloudCard from an enrolment-state response on top of
 * AbstractGenericParserXMLHandler, whose textBuffer supplies the closing element's text and whose
 * result field receives the values. startDocument sets result to a new IsEnrolledCloudCard. After
 * the inherited handling, endElement tests the tag name through an else-if chain, so at most one
 * setter runs per end tag. The text is stored as a String, Integer or Date depending on the tag.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.cloudcard.IsEnrolledCloudCard;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.SAXException;

public class IsEnroledCloudCard_ParserXML extends AbstractGenericParserXMLHandler<IsEnrolledCloudCard> {

    private final String codeEtatEnroleTag = "CodeEtatEnrole";
    private final String telTag = "Tel";
    private final String dateEnroleTag = "DateEnrole";

    private final String dateDmdEnroleTag = "DateDmdEnrole";
    private final String nbDelaiTag = "NbDelai";
    private final String nbEssaiTag = "NbEssai";
    private final String nbDelaiEnroleTag = "NbDelaiEnrole";
    private final String panCCTag = "panCC";
    private final String dateDeblocageTag = "DateDeblocage";
    /**
     * Expects text in the form year-month-dayThour:minute:second. Each parser instance owns its
     * SimpleDateFormat, which is not thread-safe, so one instance must not parse on two threads at
     * once.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'KK:mm:ss");
    /**
     * Log tag used when a date fails to parse; it is the class's simple name.
     */
    private String tag = IsEnroledCloudCard_ParserXML.class.getSimpleName();

    public IsEnroledCloudCard_ParserXML() {
        super();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase(codeEtatEnroleTag)) {
            result.setCodeEtatEnrole((textBuffer.toString()));
        } else if (localName.equalsIgnoreCase(telTag)) {
            result.setNumTel((textBuffer.toString()));

        } else if (localName.equalsIgnoreCase(dateEnroleTag)) {
            Date d;
            // If parsing fails, the current time is used instead and the error message is logged,
            // so DateEnrole is set whenever its end tag is seen.
            try {
                d = dateFormat.parse(textBuffer.toString());
            } catch (ParseException e) {
                d = new Date();
                Logger.logTrace(tag, e.getMessage());
            }

            result.setDateEnrol(d);

        } else if (localName.equalsIgnoreCase(dateDmdEnroleTag)) {
            Date d;
            try {
                d = dateFormat.parse(textBuffer.toString());

            } catch (ParseException e) {
                d = new Date();
                Logger.logTrace(tag, e.getMessage());
            }
            result.setDateDemandeEnrol(d);

        } else if (localName.equalsIgnoreCase(nbDelaiTag)) {
            // Integer.valueOf throws NumberFormatException on empty or non-numeric text; unlike
            // the date tags, there is no fallback here.
            result.setNbDelai(Integer.valueOf(textBuffer.toString()));

        } else if (localName.equalsIgnoreCase(nbEssaiTag)) {
            result.setNbEssai(Integer.valueOf(textBuffer.toString()));

        } else if (localName.equalsIgnoreCase(nbDelaiEnroleTag)) {
            result.setNbDelaiEnrole(Integer.valueOf(textBuffer.toString()));

        } else if (localName.equalsIgnoreCase(nbDelaiTag)) {
            result.setNbDelaiEnrole(Integer.valueOf(textBuffer.toString()));

        } else if (localName.equalsIgnoreCase(panCCTag)) {
            result.setPanCC(textBuffer.toString());

        } else if (localName.equalsIgnoreCase(dateDeblocageTag)) {
            Date d;
            // Uses the same fallback as the other dates: unparseable text becomes the current
            // time.
            try {
                d = dateFormat.parse(textBuffer.toString());
            } catch (ParseException e) {
                d = new Date();
                Logger.logTrace(tag, e.getMessage());
            }

            result.setDateDeblocage(d);
        }
    }


    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        result = new IsEnrolledCloudCard();
    }

}
