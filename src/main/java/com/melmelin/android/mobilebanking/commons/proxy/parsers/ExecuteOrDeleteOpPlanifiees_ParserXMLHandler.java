/*
 * Reads a CodeRetour/LibelleRetour reply into a RetourObject. startDocument creates the object,
 * and each start tag logs the tag and resets the text buffer. characters appends into the buffer,
 * and each end tag logs the collected text before copying it into the matching field. getRetour
 * returns null until a parse has started the document.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ExecuteOrDeleteOpPlanifiees_ParserXMLHandler.java
 * 
 */
public class ExecuteOrDeleteOpPlanifiees_ParserXMLHandler extends
		DefaultHandler {

	private RetourObject retour;

	private StringBuffer text;

	private final String codeRetourName = "CodeRetour";

	private final String libelleRetourName = "LibelleRetour";

	/**
	 * @return the parsed return object
	 */
	public RetourObject getRetour() {
		return retour;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (text != null) {
			// Copies the slice from start to start+length one char at a time; the parser may split
			// one element's text over several calls.
			for (int i = start; i < start + length; i++) {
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
		// The buffer is never cleared here, so an enclosing end tag logs its last child's text
		// plus any characters after it.
		Logger.logTrace("caisse epargne", text.toString());
		Logger.logTrace("caisse epargne", "</" + localName + ">");
		if (localName.equalsIgnoreCase(codeRetourName)) {
			retour.setCodeRetour(text.toString());
		}
		if (localName.equalsIgnoreCase(libelleRetourName)) {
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
			Attributes attr) throws SAXException {
		Logger.logTrace("caisse epargne", "<" + localName + ">");
		text = new StringBuffer();
	}
}
