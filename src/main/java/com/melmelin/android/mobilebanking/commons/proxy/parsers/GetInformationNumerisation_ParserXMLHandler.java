/*
 * SAX handler that fills one InfosNumerisation from a reply. startDocument creates the object,
 * every startElement gives a new empty text buffer, and characters appends to it. endElement
 * copies the buffer into the field that matches the closing tag, compared case-insensitively, and
 * ignores other tags. getInfos returns the object as a RetourObject.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfosNumerisation;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetInformationNumerisation_ParserXMLHandler extends DefaultHandler {
	private InfosNumerisation infos;

	/**
	 * Text since the latest opening tag; null before the first element starts.
	 */
	private StringBuffer textBuffer;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String codeEtatServNumrRelvTag = "CodeEtatServNumrRelv";
	private final String indicDemtComnClntTag = "IndicDemtComnClnt";
	private final String codeMediaNotifTag = "CodeMediaNotif";

	public RetourObject getInfos() {
		return infos;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (this.textBuffer != null) {
			// Appends one char at a time, which gives the same result as appending the whole
			// slice.
			for (int i = start; i < start + length; i++)
				this.textBuffer.append(ch[i]);
		}
	}

	@Override
	public void endDocument() throws SAXException {

		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		Logger.logTrace("caisse epargne", this.textBuffer.toString());
		Logger.logTrace("caisse epargne", "</" + localName + ">");

		// These tests are separate ifs rather than else-ifs, but the tag names differ, so at most
		// one of them matches.
		if (localName.equalsIgnoreCase(codeRetourTag))
			infos.setCodeRetour(this.textBuffer.toString());

		if (localName.equalsIgnoreCase(libelleRetourTag))
			infos.setLibelleRetour(this.textBuffer.toString());

		if (localName.equalsIgnoreCase(codeEtatServNumrRelvTag))
			infos.setCodeEtatServNumrRelv(this.textBuffer.toString());

		// Boolean.parseBoolean returns true only for "true" in any case; "1", "yes" or empty text
		// give false, never an exception.
		if (localName.equalsIgnoreCase(indicDemtComnClntTag))
			infos.setIndicDemtCommClnt(Boolean.parseBoolean(this.textBuffer
					.toString()));

		if (localName.equalsIgnoreCase(codeMediaNotifTag))
			infos.setCodeMediaNotif(this.textBuffer.toString());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.infos = new InfosNumerisation();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		Logger.logTrace("caisse epargne", "<" + localName + ">");

		textBuffer = new StringBuffer();
	}
}
