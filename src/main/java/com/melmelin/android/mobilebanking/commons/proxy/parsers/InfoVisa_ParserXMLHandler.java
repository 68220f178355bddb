/*
 * Turns a SAX event stream into an InfoVisa that holds a return code and label, exchange-rate
 * details reached through getTaux, and a list of DabVisa entries. startDocument creates the
 * InfoVisa, startElement resets the text buffer and opens a new DabVisa at each DAB tag, and
 * characters accumulates text. endElement then routes the buffered text by tag name, either to the
 * rate object or to the current DabVisa. Closing a DAB tag appends the current DabVisa to
 * getListeDAB. Name matching ignores case and nesting, so a tag such as value is taken wherever it
 * appears.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.visa.DabVisa;
import com.melmelin.android.mobilebanking.commons.entities.visa.InfoVisa;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class InfoVisa_ParserXMLHandler extends DefaultHandler {

    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    private InfoVisa infoVisa;
    /**
     * The entry being filled. It is replaced at each DAB start tag, so every list entry is a
     * separate object. It is null until the first DAB tag, so latitude, longitude, score,
     * description and adresse are expected only inside a DAB element.
     */
    private DabVisa dabVisa;
    /**
     * Cleared at each start tag, so at an end tag it holds only the text since the latest start
     * tag.
     */
    private StringBuffer text;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public InfoVisa_ParserXMLHandler() {
        super();
    }

    public InfoVisa getInfoVisa() {
        return infoVisa;
    }

    @Override
    public void characters(char[] ac, int i, int j) throws SAXException {
        // Chunks are appended because SAX may split one text node across several calls; text
        // before the first start tag is dropped while the buffer is null.
        String lecture = new String(ac, i, j);

        if (text != null) {
            text.append(lecture);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        Logger.logTrace("RICE", text.toString() + "</" + localName + ">");
        if (localName.equalsIgnoreCase(codeRetourTag)) {
            infoVisa.setCodeRetour(text.toString());
        }
        if (localName.equalsIgnoreCase(libelleRetourTag)) {
            infoVisa.setLibelleRetour(text.toString());
        }
        // The numeric tags use parseDouble: "10.5" gives 10.5, while empty or non-numeric text
        // throws NumberFormatException, which is not a SAXException.
        if (localName.equalsIgnoreCase("value")) {
            infoVisa.getTaux().setValue(Double.parseDouble((text.toString())));
        }
        if (localName.equalsIgnoreCase("countryCodeSource")) {
            infoVisa.getTaux().setCountryCodeSource(text.toString());
        }
        if (localName.equalsIgnoreCase("countryCodeTarget")) {
            infoVisa.getTaux().setCountryCodeTarget(text.toString());
        }
        if (localName.equalsIgnoreCase("currencyCodeSource")) {
            infoVisa.getTaux().setCurrencyCodeSource(text.toString());
        }
        if (localName.equalsIgnoreCase("currencyCodeTarget")) {
            infoVisa.getTaux().setCurrencyCodeTarget(text.toString());
        }
        if (localName.equalsIgnoreCase("currencyCodeSourceNum")) {
            infoVisa.getTaux().setCurrencyCodeSourceNum(text.toString());
        }
        if (localName.equalsIgnoreCase("currencyCodeTargetNum")) {
            infoVisa.getTaux().setCurrencyCodeTargetNum(text.toString());
        }
        // The flag strings are stored exactly as received; nothing here decodes them.
        if (localName.equalsIgnoreCase("FlagcountrySourceBase64")) {
            infoVisa.getTaux().setFlagcountrySourceBase64(text.toString());
        }
        if (localName.equalsIgnoreCase("FlagcountryTargetBase64")) {
            infoVisa.getTaux().setFlagcountryTargetBase64(text.toString());
        }
        if (localName.equalsIgnoreCase("latitude")) {
            dabVisa.setLatitude(Double.parseDouble((text.toString())));
        }
        if (localName.equalsIgnoreCase("longitude")) {
            dabVisa.setLongitude(Double.parseDouble((text.toString())));
        }
        if (localName.equalsIgnoreCase("score")) {
            dabVisa.setScore(Double.parseDouble((text.toString())));
        }
        if (localName.equalsIgnoreCase("description")) {
            dabVisa.setDescription((text.toString()));
        }
        if (localName.equalsIgnoreCase("adresse")) {
            dabVisa.setAdresse((text.toString()));
        }
        // Runs after the end tags of the DAB's children have set its fields, so the entry is
        // complete when it is added; the buffered text is not used here.
        if (localName.equalsIgnoreCase("DAB")) {
            infoVisa.getListeDAB().add(dabVisa);
        }

    }

    @Override
    public void processingInstruction(String arg0, String arg1) throws SAXException {
        super.processingInstruction(arg0, arg1);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        infoVisa = new InfoVisa();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        text = new StringBuffer();

        Logger.logTrace("RICE", "<" + localName + ">");
        // Creating the DabVisa here, before any of its child tags, keeps the fields of one DAB
        // from carrying into the next.
        if (localName.equalsIgnoreCase("DAB")) {
            dabVisa = new DabVisa();
        }


    }

}
