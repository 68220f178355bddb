/*
 * Builds a ListeTerminauxAbonne from a SAX stream: the return code and label, plus one Tdc per Tdc
 * element, added to the list the result object exposes. startElement resets the text buffer and
 * opens a new Tdc when a Tdc element starts. characters collects the text, and endElement converts
 * it into the matching Tdc field, then appends the Tdc when its element closes. getListeTerminaux
 * returns the object built by the latest parse.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ListeTerminauxAbonne;
import com.melmelin.android.mobilebanking.commons.entities.Tdc;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ListeTerminaux_ParserXMLHandler extends DefaultHandler {

    private ListeTerminauxAbonne listeTerminaux;
    /**
     * Terminal being filled; created at each Tdc start tag, so terminal fields are expected inside
     * a Tdc element.
     */
    private Tdc currentTdc;
    
    /**
     * Reads text as local time in the default time zone. parse(String) ignores text after the
     * seconds, so a trailing fraction or offset is dropped rather than rejected.
     */
    private SimpleDateFormat dateFormat;
    
    /**
     * Reset at each start tag, so a closing tag sees only the text read since the most recent
     * opening tag.
     */
    private StringBuffer textBuffer;

    // balises de retour
    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";

    /**
     * The formatter is made once per handler, and SimpleDateFormat keeps internal state, so one
     * handler instance must not serve parses on several threads at once.
     */
    public ListeTerminaux_ParserXMLHandler() {
        super();
        
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    }
    
    public ListeTerminauxAbonne getListeTerminaux() {
        return listeTerminaux;
    }

    /**
     * Appends each chunk, because the text of one element can arrive over several calls.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String text = new String(ch, start, length);
        if (textBuffer != null) textBuffer.append(text);
    }

    /**
     * Each check is independent and matched case-insensitively on the local name. Unknown tags
     * fall through every check and are ignored.
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        Logger.logTrace("RICE" , (textBuffer.toString() + "</" + localName + ">"));

        if (localName.equalsIgnoreCase(codeRetourTag)) {
            listeTerminaux.setCodeRetour(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(libelleRetourTag)) {
            listeTerminaux.setLibelleRetour(textBuffer.toString());
        }
        
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text. That
        // unchecked exception is not caught here and ends the parse.
        if( localName.equalsIgnoreCase("IdentifiantInterne")){
            currentTdc.setIdentifiantInterne(
                Integer.parseInt(textBuffer.toString()));
        }
        
        if( localName.equalsIgnoreCase("IdentifiantTerminal")){
            currentTdc.setIdentifiantTerminal(
                textBuffer.toString());
        }
        
        if( localName.equalsIgnoreCase("IdentifiantClient")){
            currentTdc.setIdentifiantClient(
                textBuffer.toString());
        }
        
        if( localName.equalsIgnoreCase("IdentifiantUsager")){
            currentTdc.setIdentifiantUsager(
                textBuffer.toString());
        }
        
        if( localName.equalsIgnoreCase("DateEnregistrement")){
            // When the text does not match the pattern, the ParseException is swallowed and
            // setDateEnregistrement is never called, so one bad date leaves that field unset
            // instead of failing the whole list.
            try {
                currentTdc.setDateEnregistrement(
                    dateFormat.parse(textBuffer.toString()));
            } catch (ParseException e) {
            }
        }
        
        if( localName.equalsIgnoreCase("ModeEnregistrement")){
            currentTdc.setModeEnregistrement(
                Integer.parseInt(textBuffer.toString()));
        }
        
        if( localName.equalsIgnoreCase("Device")){
            currentTdc.setDevice(
                textBuffer.toString());
        }
        
        if( localName.equalsIgnoreCase("Status")){
            currentTdc.setStatus(
                Integer.parseInt(textBuffer.toString()));
        }
        
        if( localName.equalsIgnoreCase("ModeVerif")){
            currentTdc.setModeVerif(
                Integer.parseInt(textBuffer.toString()));
        }

        // The Tdc is appended only at its closing tag, after all its fields are set. The list
        // comes from the result object itself, so the handler keeps no list of its own.
        if( localName.equalsIgnoreCase("Tdc")){
            listeTerminaux.getListeTerminaux().add(currentTdc);
        }
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        super.processingInstruction(target, data);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        // A fresh result per document, so a reused handler does not mix terminals from an earlier
        // response.
        listeTerminaux = new ListeTerminauxAbonne();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        textBuffer = new StringBuffer();
        Logger.logTrace("RICE" , ("<" + localName + ">"));

        if (localName.equalsIgnoreCase("Tdc")) {
            currentTdc = new Tdc();
        }
    }
}
