/*
 * SAX handler used by AssuranceJeton_Container. startDocument creates a JetonAssurance, and
 * startElement logs the tag and gives it a new text buffer. characters adds text to that buffer.
 * endElement logs the text and, when the local name matches a known tag (ignoring case), copies it
 * into the result; other elements are only logged. Text is stored exactly as received, with no
 * trimming.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.JetonAssurance;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// Reads CodeRetour, LibelleRetour and the token in Resultat into a JetonAssurance.
public class AssuranceJeton_ParserXMLHandler extends DefaultHandler {

	private JetonAssurance result;

	private StringBuffer textBuffer;

	/**
	 * The class's simple name, used as the tag for every trace line in this handler.
	 */
	private final String logTag = AssuranceJeton_ParserXMLHandler.class.getSimpleName().toString();
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String resultatTag = "Resultat";

	public AssuranceJeton_ParserXMLHandler() {
	}

	public JetonAssurance getResult() {
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The chunk becomes a String before the null check. Text that arrives before the first
		// start tag is dropped.
		final String value = new String(ch, start, length);
		if (textBuffer != null) {
			textBuffer.append(value);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {

		Logger.logTrace(logTag, textBuffer.toString());
		Logger.logTrace(logTag, "</" + localName + ">");

		if (localName.equalsIgnoreCase(codeRetourTag)) {
			result.setCodeRetour(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			result.setLibelleRetour(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(resultatTag)) {
			result.setJeton(textBuffer.toString());
		}

	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		// Only delegates; DefaultHandler ignores processing instructions.
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		result = new JetonAssurance();

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {

		Logger.logTrace(logTag, "<" + localName + ">");

		textBuffer = new StringBuffer();

	}

}
