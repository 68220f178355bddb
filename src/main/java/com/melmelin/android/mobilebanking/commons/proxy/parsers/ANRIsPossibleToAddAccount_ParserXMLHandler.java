/*
 * SAX handler that builds an ANRResult from a response. startDocument creates the result.
 * startElement logs the tag and replaces the text buffer, characters fills that buffer, and
 * endElement logs the text. When the end tag's local name matches one of the three tags, ignoring
 * case, endElement copies the text into the result. Read getResult only after the parse, because
 * it returns null until startDocument has run.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.anr.ANRResult;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.BooleanUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// Reads CodeRetour, LibelleRetour and the boolean Resultat into an ANRResult.
public class ANRIsPossibleToAddAccount_ParserXMLHandler extends DefaultHandler {

	private ANRResult result;

	private StringBuffer textBuffer;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String resultatTag = "Resultat";

	public ANRIsPossibleToAddAccount_ParserXMLHandler() {
	}

	public ANRResult getResult() {
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text that arrives before the first start tag is dropped, because the buffer only exists
		// once startElement has run.
		if (textBuffer != null) {
			for (int i = start; i < start + length; i++)
				textBuffer.append(ch[i]);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {

		Logger.logTrace("mobile banking", textBuffer.toString());
		Logger.logTrace("mobile banking", "</" + localName + ">");

		if (localName.equalsIgnoreCase(codeRetourTag)) {
			result.setCodeRetour(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			result.setLibelleRetour(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(resultatTag)) {
			result.setResult(BooleanUtils.toBoolean(textBuffer.toString()));
		}

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		result = new ANRResult();

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {

		Logger.logTrace("mobile banking", "<" + localName + ">");
		// Each start tag gets a fresh buffer, so an end tag sees only the text since the latest
		// start. As a result, only leaf elements yield their own text.
		textBuffer = new StringBuffer();
	}

}
