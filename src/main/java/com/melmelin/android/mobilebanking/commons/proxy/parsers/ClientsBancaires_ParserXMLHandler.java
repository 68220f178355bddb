/*
 * Builds a ClientsBancaires from a SAX parse. The document can hold a return code and label, three
 * dates and a list of client entries. Each entry holds card and credit fields. An
 * InfoClientBancaire opening tag creates a fresh entry and sets inInfoClient. Card and credit tags
 * write into that entry only while the flag is set. The closing tag adds the entry to infoClients
 * and clears the flag. The list is attached to the result when the ListClientBancaires closing tag
 * is read. Every tag and its text is logged, and dates that fail to parse are left unset.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.edocument.ClientsBancaires;
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoClientBancaire;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ClientsBancaires_ParserXMLHandler extends DefaultHandler {
    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    
    private final String dateResTag = "DateRes";
    private final String dateDebutTutelleTag = "DateDebTut";
    private final String dateFinTutelleTag = "DateFinTut";

    private final String clientsListTag = "ListClientBancaires";
    private final String infoClientTag = "InfoClientBancaire";
    private final String cardNumberTag = "NuCb";
    private final String cardTypeTag = "TypeCb";
    private final String cardLabelTag = "LiCb";
    private final String creditNumberTag = "NuCred";
    private final String creditLabelTag = "LiInpr";

    private ClientsBancaires clientsBancaires;
    private ArrayList<InfoClientBancaire> infoClients;
    /**
     * This is the entry being filled. It is created in startElement and added to infoClients in
     * endElement.
     */
    private InfoClientBancaire currentInfoClient;
    /**
     * This is true only between an entry's opening and closing tags. It stops card or credit tags
     * found outside an entry from writing into the last entry or into a null entry.
     */
    private boolean inInfoClient;

    private StringBuffer buffer;
	
	/**
	 * DateFormat.parse reads from the start of the text and ignores anything after a matching
	 * prefix. Text with no matching prefix throws ParseException, which is ignored below.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	
    public ClientsBancaires getClientsBancaires() {
        return clientsBancaires;
    }

    /**
     * Chunks are appended because a single element's text can arrive across several callbacks.
     */
    public void characters(char[] tmp, int start, int length)
            throws SAXException {
    	
        String elmt = new String(tmp, start, length);

        if (buffer != null) {
            buffer.append(elmt);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {

        Logger.logTrace("mobile banking", buffer.toString());
        Logger.logTrace("mobile banking", "</" + localName + ">");

        if (localName.equalsIgnoreCase(codeRetourTag)) clientsBancaires.setCodeRetour(buffer.toString());
        if (localName.equalsIgnoreCase(libelleRetourTag)) clientsBancaires.setLibelleRetour(buffer.toString());
        
        // The date checks are separate ifs, not an else chain. Every check runs on each closing
        // tag, but the names differ, so at most one of them matches.
        if (localName.equalsIgnoreCase(dateResTag)) {
			try {
				clientsBancaires.setDateRes(dateFormat.parse(buffer.toString()));
			} catch (ParseException e) {
			}
		}
        if (localName.equalsIgnoreCase(dateDebutTutelleTag)) {
			try {
				clientsBancaires.setDateDebTut(dateFormat.parse(buffer.toString()));
			} catch (ParseException e) {
			}
		}
		if (localName.equalsIgnoreCase(dateFinTutelleTag)) {
			try {
				clientsBancaires.setDateFinTut(dateFormat.parse(buffer.toString()));
			} catch (ParseException e) {
			}
		}
		
		// The guard means these fields are written only while an InfoClientBancaire element is
		// open.
		if (localName.equalsIgnoreCase(cardNumberTag)) {
            if (inInfoClient)
                currentInfoClient.setNuCb(buffer.toString());
        }
        if (localName.equalsIgnoreCase(cardTypeTag)) {
            if (inInfoClient)
                currentInfoClient.setTypeCb(buffer.toString());
        }
        if (localName.equalsIgnoreCase(cardLabelTag)) {
            if (inInfoClient)
                currentInfoClient.setLiCb(buffer.toString());
        }
        if (localName.equalsIgnoreCase(creditNumberTag)) {
            if (inInfoClient)
                currentInfoClient.setNuCred(buffer.toString());
        }
        if (localName.equalsIgnoreCase(creditLabelTag)) {
            if (inInfoClient)
                currentInfoClient.setLiInpr(buffer.toString());
        }
        
        if (localName.equalsIgnoreCase(infoClientTag)) {
        	// The entry is appended when it closes, not when it opens, so each entry carries all
        	// the fields read inside it. An entry can be added even if none of its fields
        	// appeared.
        	infoClients.add(currentInfoClient);
            inInfoClient = false;
        }
		
		// The list object itself is attached. Without a ListClientBancaires closing tag, the
		// result never receives the collected entries.
		if (localName.equalsIgnoreCase(clientsListTag))
		    clientsBancaires.setClientsBancaires(infoClients);

    }

    @Override
    public void processingInstruction(String target, String data)
            throws SAXException {
        super.processingInstruction(target, data);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        clientsBancaires = new ClientsBancaires();
		// A new list for each document keeps entries from one parse out of the next.
		infoClients = new ArrayList<InfoClientBancaire>();
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        buffer = new StringBuffer();
		Logger.logTrace("mobile banking", "<" + localName + ">");
		
		// A fresh object is created for each entry, so entries added to the list never share
		// state.
		if (localName.equalsIgnoreCase(infoClientTag)) {
			currentInfoClient = new InfoClientBancaire();
			inInfoClient = true;
		}
    }
}
