/*
 * Reads the return code and return label of a service reply into a RetourObject while a SAX parser
 * streams the XML. startDocument creates the object, startElement opens an empty text buffer,
 * characters fills it, and endElement copies it into the field whose tag name matches, ignoring
 * case. getRetour hands back that object once parsing has ended.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DeleteExternalAccount_ParserXMLHandler extends DefaultHandler {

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
		
		// Text met before the first start tag has no buffer yet and is dropped. Later pieces are
		// appended because one run of text can arrive over several calls.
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
