/*
 * SAX handler that fills a RetraitReponseIzi from a withdrawal-request response: return code and
 * label, withdrawal code, IziCash identifier, validity deadline and phone number. startDocument
 * creates the response, and startElement starts a fresh text buffer that characters appends to.
 * endElement passes the buffer to the one setter chosen by the closing tag's local name, compared
 * case-insensitively, and ignores every other name. getReponse returns the object of the latest
 * parse.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitReponseIzi;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IziDemandeRetrait_ParserXMLHandler extends DefaultHandler {

	private StringBuffer text;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String codeRetraitTag = "CodeRetr";
	private final String idntIziCashTag = "IdntIziCash";
	private final String dateLimiteValiditeTag = "DateLimtVald";
	private final String numeroTelephoneTag = "NumrTelp";
	
	/**
	 * Pattern of a local date-time with a literal T and whole seconds, without zone or fraction.
	 * Each handler keeps its own instance because SimpleDateFormat holds mutable parsing state.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");

	private RetraitReponseIzi reponse;

	public RetraitReponseIzi getReponse() {
		return this.reponse;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The parser may deliver one element's character data over several calls, so each piece is
		// appended rather than assigned.
		String contents = new String(ch, start, length);
		if (text != null) {
			text.append(contents);
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		Logger.logTrace("banque mobile", text.toString());
		Logger.logTrace("banque mobile", "</" + localName + ">");
		// Because this is an else-if chain, a closing tag sets at most one field.
		if (localName.equalsIgnoreCase(codeRetourTag))
			reponse.setCodeRetour(text.toString());
		else if (localName.equalsIgnoreCase(libelleRetourTag))
			reponse.setLibelleRetour(text.toString());
		else if (localName.equalsIgnoreCase(codeRetraitTag))
			reponse.setCodeRetrait(text.toString());
		else if (localName.equalsIgnoreCase(idntIziCashTag))
			reponse.setIdentifiantIziCash(text.toString());
		else if (localName.equalsIgnoreCase(dateLimiteValiditeTag)) {
			// A deadline that does not fit dateFormat raises ParseException, which is dropped
			// here, so the field stays unset and parsing continues.
			try {
				reponse.setDateLimiteValidite(dateFormat.parse(text.toString()));
			} catch (ParseException e) {
			}
		} else if (localName.equalsIgnoreCase(numeroTelephoneTag))
			reponse.setNumeroTelephone(text.toString());
	}

	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		reponse = new RetraitReponseIzi();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		text = new StringBuffer();
		Logger.logTrace("banque mobile", "<" + localName + ">");
	}
}
