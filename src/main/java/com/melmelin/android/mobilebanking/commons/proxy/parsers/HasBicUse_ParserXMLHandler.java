/*
 * Reads a single flag response into a HasBic. startDocument creates the result, and each opening
 * tag resets the text buffer. endElement copies the return code, return label and Resultat flag
 * into the result as their tags close. getResult returns whatever has been filled in so far, or
 * null before startDocument.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.HasBic;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HasBicUse_ParserXMLHandler extends DefaultHandler {
	private static final String LOG_TAG = "example bank";

	private StringBuffer currentText;
	private HasBic result;

	private final String resultCodeTag = "CodeRetour";
	private final String resultLabelTag = "LibelleRetour";
	private final String resultFlagTag = "Resultat";
	
	public HasBicUse_ParserXMLHandler() {
		
	}
	
	public HasBic getResult() {
		return result;
	}
	
	@Override
    public void characters(char[] ch, int s, int l) throws SAXException {
    	if (currentText != null) {
    		for (int i = s; i < (s + l); i++)
    	       {
    			  currentText.append(ch[i]);
    	       }
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		Logger.logTrace(LOG_TAG, currentText.toString());
		Logger.logTrace(LOG_TAG, "</" + localName + ">");
		
		if (localName.equalsIgnoreCase(resultCodeTag)) {
			result.setCodeRetour(currentText.toString());
		}
		if (localName.equalsIgnoreCase(resultLabelTag)) {
			result.setLibelleRetour(currentText.toString());
		}
		if (localName.equalsIgnoreCase(resultFlagTag)) {
			// Only "true" in any letter case sets the flag. Text such as "1", " true" with a
			// space, or an empty element gives false.
			result.setResultFlag(currentText.toString().equalsIgnoreCase("true"));
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		result = new HasBic();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		Logger.logTrace(LOG_TAG, "<" + localName + ">");
		
		currentText = new StringBuffer();
	}
}
