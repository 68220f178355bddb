/*
 * Shared part of the SAX handlers whose result extends RetourObject. result is never created here,
 * so a subclass must assign it before a CodeRetour or LibelleRetour end tag, or endElement throws
 * NullPointerException; the subclass shown does this in startDocument. Subclasses call
 * super.startElement and super.endElement first, so the buffer is fresh and the shared fields are
 * set before they read textBuffer for their own tags.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// Base handler: collects element text and fills CodeRetour and LibelleRetour.
public abstract class AbstractGenericParserXMLHandler<T extends RetourObject>
		extends DefaultHandler {

	protected T result;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";

	protected StringBuffer textBuffer;

	public AbstractGenericParserXMLHandler() {
	}

	/**
	 * The result and the text buffer under the names that the Kotlin handlers use (retourObject,
	 * buffer).
	 */
	protected T getRetourObject() {
		return result;
	}

	protected void setRetourObject(T retourObject) {
		result = retourObject;
	}

	protected StringBuffer getBuffer() {
		return textBuffer;
	}

	/**
	 * Declared as RetourObject, so callers must cast the value to reach the subclass's own fields.
	 */
	public RetourObject getResult() {
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (textBuffer != null) {
			for (int i = start; i < start + length; i++)
				textBuffer.append(ch[i]);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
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

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {

		Logger.logTrace("mobile banking", "<" + localName + ">");
		// Replaced at every start tag, so at an end tag it holds only the text since the most
		// recent start tag.
		textBuffer = new StringBuffer();
	}
}
