/*
 * Turns a service's XML reply into a RetourObject that holds only CodeRetour and LibelleRetour;
 * every other element is logged and otherwise ignored. Each start tag swaps in an empty buffer,
 * character events fill it, and the matching end tag stores its text. getRetour therefore reflects
 * the latest parse.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DeleteProjet_ParserXMLHandler extends DefaultHandler {

	private RetourObject retour;
	private StringBuffer text;
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	
	
	public RetourObject getRetour() {
		return retour;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		if (this.text != null) {
			for (int i = start; i < start+length; i++) {
				text.append(ch[i]);
			}
			
		}
	}

	

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		Logger.logTrace("caisse epargne", text.toString());
		Logger.logTrace("caisse epargne", "</" + localName + ">");
		// Matching ignores case, and a later element of the same name overwrites the earlier
		// value. At a parent's end tag the buffer holds only the text that came after its last
		// child's start tag.
		if (localName.equalsIgnoreCase(codeRetourTag)) {
			retour.setCodeRetour(text.toString());
		}
		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			retour.setLibelleRetour(text.toString());
		}
		
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		retour = new RetourObject();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		Logger.logTrace("caisse epargne", "<" + localName + ">");
		text = new StringBuffer();
		
		
	}

	


}
