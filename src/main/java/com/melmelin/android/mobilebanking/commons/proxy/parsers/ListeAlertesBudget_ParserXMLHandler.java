/*
 * Builds a ListeAlertesBudget from a budget-alert XML response as SAX events arrive. startDocument
 * creates the result and an empty alert list. startElement opens a fresh text buffer for every
 * element and starts a new AlerteBudget when that element opens. characters fills the buffer, and
 * endElement copies the buffered text into the result or the current alert, matching the element's
 * local name without regard to case. A closed AlerteBudget is appended to the list, and the list
 * is handed to the result only when the closing ListeAlertesBudget element arrives, so getResult
 * is meaningful only after parsing ends.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.AlerteBudget;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.ListeAlertesBudget;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ListeAlertesBudget_ParserXMLHandler extends DefaultHandler {

    // données du service
    private ListeAlertesBudget result;
    /**
     * Alerts collected so far; they reach the result only when ListeAlertesBudget closes, so a
     * response without that wrapper leaves the result's list unset by this handler.
     */
    private ArrayList<AlerteBudget> alertes;
    /**
     * Alert being filled; field elements such as NumCpt must close inside an AlerteBudget, because
     * before the first one this is still null.
     */
    private AlerteBudget currentAlerte;

    // mécanismes internes de lecture du flux
    private StringBuffer textBuffer;
    private final String codeRetourTag="CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    private final String listeAlertesTag="ListeAlertesBudget";
    private final String alerteBudgetTag="AlerteBudget";
    private final String numCptTag="NumCpt";
    private final String typeAlerteTag="TypeAlerte";
    private final String seuilAlerteTag="SeuilAlerte";
    private final String profondeurAlerteTag="ProfondeurAlerte";
    private final String sensTag="Sens";
    private final String isActiveTag="IsActive";


    public ListeAlertesBudget getResult() {
        return result;
    }

    /**
     * SAX may split one text node over several calls, so the pieces are appended and the value is
     * whole only at endElement; before the first startElement the buffer is null and text is
     * dropped.
     */
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        String lecture = new String(ch, start, length);
        if (textBuffer != null) {
            textBuffer.append(lecture);
        }
    }


    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        Logger.logTrace ( "caisse epargne", textBuffer.toString() );
        Logger.logTrace ( "caisse epargne", "</" + localName + ">" );


        // Because the buffer is recreated at every startElement, it holds only the text since the
        // most recent element start, which for a leaf element is its own content.
        if(localName.equalsIgnoreCase (codeRetourTag)){
            result.setCodeRetour ( textBuffer.toString () );
        }
        if(localName.equalsIgnoreCase (libelleRetourTag)){
            result.setLibelleRetour ( textBuffer.toString () );
        }
        if(localName.equalsIgnoreCase (numCptTag)){
            currentAlerte.setNumCpt ( textBuffer.toString () );
        }
        if(localName.equalsIgnoreCase (typeAlerteTag)){
            currentAlerte.setTypeAlerte ( textBuffer.toString () );
        }
        if(localName.equalsIgnoreCase (sensTag)){
            currentAlerte.setSens ( textBuffer.toString () );
        }
        if(localName.equalsIgnoreCase (seuilAlerteTag)){
            // The whole text must be a valid long, e.g. "1500" gives 1500L; empty or non-numeric
            // text throws NumberFormatException out of the parse.
            currentAlerte.setSeuilAlerte ( Long.parseLong ( textBuffer.toString () ) );
        }
        if(localName.equalsIgnoreCase (profondeurAlerteTag)){
            currentAlerte.setProfondeurAlerte ( Integer.parseInt ( textBuffer.toString () ) );
        }
        if(localName.equalsIgnoreCase (isActiveTag)){
            // Only the word true in any case counts: "TRUE" gives true, while "1" or "yes" give
            // false.
            currentAlerte.setIsActive ( (textBuffer.toString ()).equalsIgnoreCase ("true") );
        }
        // The same object is added, and the next AlerteBudget start replaces the field rather than
        // changing this entry.
        if (localName.equalsIgnoreCase(alerteBudgetTag)){
            alertes.add(currentAlerte);
        }
        if(localName.equalsIgnoreCase(listeAlertesTag)){
            result.setListAlerteBudget (alertes);
        }
    }

    public void processingInstruction(String target, String data)
            throws SAXException {
        super.processingInstruction (target, data);
    }

    /**
     * Resets all collected state, so one handler reused for a second document starts empty.
     */
    public void startDocument() throws SAXException {

        super.startDocument ();
        result = new ListeAlertesBudget ();
        alertes = new ArrayList<AlerteBudget> ();

    }

    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts)
            throws SAXException { textBuffer = new StringBuffer ();

        Logger.logTrace ( "caisse epargne", "<" + localName + ">" );
        // Every later field element writes into this new alert until the next AlerteBudget opens.
        if(localName.equalsIgnoreCase (alerteBudgetTag)){
            currentAlerte =new AlerteBudget ();
        }


    }
}
