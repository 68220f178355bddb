/*
 * SAX callbacks that fill one AbonneCoordonneesResult per document: startDocument creates it,
 * startElement opens a new text buffer, characters append to it, and endElement copies the
 * buffered text into the setter for the closing tag name, compared case-insensitively. The text
 * buffer is the only state shared between callbacks, so a value is whatever character data arrived
 * since the last opening tag. getResult is meant to be read after the parse has finished.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.AbonneCoordonneesResult;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetAbonneeCoordonnee_ParserXMLHandler extends DefaultHandler {

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String adresse1Tag = "Adresse1";
	private final String adresse2Tag = "Adresse2";
	private final String adresse3Tag = "Adresse3";
	private final String emailTag = "Email";
	private final String indTelTag = "IndTel";
	private final String telTag = "Tel";



	private AbonneCoordonneesResult result;
	private StringBuffer text;


	public AbonneCoordonneesResult getResult() {
		return result;
	}


	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		String text = new String(ch, start, length);
		// The buffer is null after CodeRetour or LibelleRetour close, so text arriving before the
		// next opening tag, such as whitespace between elements, is dropped.
		if (this.text != null) {
			this.text.append(text);
			Logger.logTrace("caisse epargne", this.text.toString());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		Logger.logTrace("caisse epargne", "</" + localName + ">");
		if (localName.equalsIgnoreCase(codeRetourTag)) {
			this.result.setCodeRetour(this.text.toString());
			this.text = null;
		}
		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			this.result.setLibelleRetour(this.text.toString());
			this.text = null;
		}
		if (localName.equalsIgnoreCase(adresse1Tag)) {
			this.result.setAdresse1(this.text.toString());
		}
		if (localName.equalsIgnoreCase(adresse2Tag)) {
			this.result.setAdresse2(this.text.toString());
		}
		if (localName.equalsIgnoreCase(adresse3Tag)) {
			this.result.setAdresse3(this.text.toString());
		}
		if (localName.equalsIgnoreCase(emailTag)) {
			this.result.setEmail(this.text.toString());
		}
		if (localName.equalsIgnoreCase(indTelTag)) {
			this.result.setIndTel(this.text.toString());
		}
		if (localName.equalsIgnoreCase(telTag)) {
			this.result.setTel(this.text.toString());
		}


	}

	@Override
	public void processingInstruction(String target, String data) throws SAXException {
		super.processingInstruction(target, data);
	}

	@Override
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
		// external entities are never loaded
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Created per document, so a result from an earlier parse is not reused.
		this.result = new AbonneCoordonneesResult();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		Logger.logTrace("caisse epargne", "<" + localName + ">");
		// Each opening tag replaces the buffer, so for <a><b>x</b>y</a> the value read at </b> is
		// "x" and at </a> is "xy".
		this.text = new StringBuffer();

	}
}
