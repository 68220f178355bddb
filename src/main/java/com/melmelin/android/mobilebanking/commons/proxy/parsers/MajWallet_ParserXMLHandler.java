/*
 * Collects a return code and a return label from an XML response into a RetourObject.
 * startDocument creates the result object, each startElement opens a fresh text buffer, characters
 * fills it, and endElement copies the buffer into the result when the closing tag's local name
 * matches CodeRetour or LibelleRetour, ignoring case. Callers read the object through getRetour
 * once parsing has finished.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MajWallet_ParserXMLHandler extends DefaultHandler {
	private final String codeTag = "CodeRetour";
	private final String libelleTag = "LibelleRetour";
	private RetourObject retour;
	private StringBuffer buffer;

	public RetourObject getRetour() {
		return retour;
	}

	@Override
	public void characters(char[] ch, int start, int len)
			throws SAXException {
		// Text reported before the first startElement is dropped, because no buffer exists yet.
		if (buffer != null)
			for (int i = start; i < start + len; i++)
				buffer.append(ch[i]);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		Logger.logTrace("caisse epargne", buffer.toString());
		Logger.logTrace("caisse epargne", "</" + localName + ">");
		// Only these two tags are stored; every other closing tag is traced and otherwise ignored.
		if (localName.equalsIgnoreCase(codeTag))
			retour.setCodeRetour(buffer.toString());
		if (localName.equalsIgnoreCase(libelleTag))
			retour.setLibelleRetour(buffer.toString());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new RetourObject per document means a handler reused for a second parse does not carry
		// values over from the first.
		retour = new RetourObject();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		Logger.logTrace("caisse epargne", "<" + localName + ">");
		// Replacing the buffer on each opening tag limits it to the latest element's text, so for
		// <CodeRetour>0</CodeRetour> the buffer holds just 0 at the end tag.
		buffer = new StringBuffer();
	}
}
