/*
 * Fills an InitListeOpePlanifiees from a SAX event stream with a return code, a return label and
 * an integer Resultat. startDocument creates the object, startElement logs the tag and clears the
 * text buffer, and characters appends the chars. endElement logs the text and stores it under the
 * tag whose name matches, ignoring case.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.InitListeOpePlanifiees;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class InitListeOpPlanifiees_ParserXMLHandler extends DefaultHandler {

    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    private final String resultatTag = "Resultat";
    private InitListeOpePlanifiees initListeOpePlanifiees;
    /**
     * Cleared at each start tag, so only leaf elements give their full text at their end tag.
     */
    private StringBuffer text;


    public InitListeOpPlanifiees_ParserXMLHandler() {
        super();
    }

    public InitListeOpePlanifiees getInitListeOpePlanifiees() {
        return initListeOpePlanifiees;
    }

    @Override
    public void characters(char[] ac, int i, int j) throws SAXException {
        // Copies the slice from i to i + j - 1; SAX may split a value across several calls, which
        // is why the text is appended.
        if (text != null) {
            for (int k = i; k < i + j; k++) {
                text.append(ac[k]);
            }
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        Logger.logTrace("caisse epargne", text.toString());
        Logger.logTrace("caisse epargne", "</" + localName + ">");

        if (localName.equalsIgnoreCase(codeRetourTag)) {
            initListeOpePlanifiees.setCodeRetour(text.toString());
        }
        if (localName.equalsIgnoreCase(libelleRetourTag)) {

            initListeOpePlanifiees.setLibelleRetour(text.toString());
        }
        if (localName.equalsIgnoreCase(resultatTag)) {

            // Resultat must be a plain integer: "3" gives 3, while empty text, surrounding spaces
            // or "3.0" make parseInt throw NumberFormatException, which is not a SAXException.
            initListeOpePlanifiees.setResultat(Integer.parseInt(text.toString()));
        }


    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        initListeOpePlanifiees = new InitListeOpePlanifiees();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        Logger.logTrace("caisse epargne", "<" + localName + ">");
        text = new StringBuffer();

    }

}
