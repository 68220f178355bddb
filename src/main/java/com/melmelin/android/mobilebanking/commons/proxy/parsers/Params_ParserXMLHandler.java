/*
 * Collects an XML reply into a Params object. CodeRetour and LibelleRetour go straight onto it,
 * while each Param element's clef and valeur texts become one key-value pair in a Hashtable that
 * getParams attaches before returning. Every start and end tag, with the element text, is written
 * to the trace log.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Params;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Params_ParserXMLHandler extends DefaultHandler {
	private Params params;
	/**
	 * Raw Hashtable created in startDocument; Hashtable rejects null keys and values, so a Param
	 * with no earlier clef or valeur throws NullPointerException on put.
	 */
	private Hashtable paramsTable;
	private StringBuffer textBuffer;
	private String currentKey, currentValue;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String paramTag = "Param";
	private final String clefTag = "clef";
	private final String valeurTag = "valeur";

	/**
	 * Must be called after parsing, because params is null until startDocument.
	 */
	public Params getParams() {
		params.setParams(paramsTable);
		return params;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String chaine = new String(ch, start, length);
		if (textBuffer != null) {
			textBuffer.append(chaine);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		Logger.logTrace("demo bank", textBuffer.toString() + "</" + localName + ">");
		if (localName.equalsIgnoreCase(codeRetourTag)) {
			params.setCodeRetour(textBuffer.toString());
		} else if (localName.equalsIgnoreCase(libelleRetourTag)) {
			params.setLibelleRetour(textBuffer.toString());
		} else if (localName.equalsIgnoreCase(clefTag)) {
			currentKey = textBuffer.toString();
		} else if (localName.equalsIgnoreCase(valeurTag)) {
			currentValue = textBuffer.toString();
		} else if (localName.equalsIgnoreCase(paramTag)) {
			// currentKey and currentValue are not reset between Params, so a Param lacking valeur
			// reuses the previous value; e.g. clef A and valeur 1 store A mapped to 1, and a
			// duplicate key overwrites its earlier value.
			paramsTable.put(currentKey, currentValue);
		}
	}

	@Override
	public void processingInstruction(String target, String data) throws SAXException {
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		params = new Params();
		paramsTable = new Hashtable();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		textBuffer = new StringBuffer();
		Logger.logTrace("demo bank", "<" + localName + ">");
	}
}
