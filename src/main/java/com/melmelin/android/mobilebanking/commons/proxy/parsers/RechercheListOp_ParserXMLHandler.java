/*
 * Turns a SAX stream of account operations into a RechercheResult that holds a return code, an
 * operation count and an operation list. startDocument creates the result. startElement opens a
 * new text buffer per element and creates either the operation list or a new operation. endElement
 * stores the buffered text on the result or, while a flag marks an open Operation element, on the
 * current operation. Each finished operation is appended to the result's list when its element
 * closes.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.HistoOp;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.recherche.RechercheResult;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RechercheListOp_ParserXMLHandler extends DefaultHandler {
	/**
	 * Used for DateOp. Text that is not in yyyy-MM-dd form leaves the operation's date unset.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Set by an Operation start and cleared by its end, so operation field tags outside any
	 * Operation are ignored.
	 */
	private boolean inOperation;

	private StringBuffer textBuffer;

	private RechercheResult result;
	private HistoOp currentOperation;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String nbOpTag = "NbOp";
	private final String lstOpeTag = "LstOpe";

	private final String operationTag = "Operation";
	private final String dateOpTag = "DateOp";
	private final String libelleOpTag = "LibelleOp";
	private final String montantTag = "Montant";
	private final String codeDevTag = "CodeDev";
	private final String sensTag = "Sens";
	private final String refOpTag = "RefOp";
	private final String typeOpTag = "TypeOp";

	public RechercheListOp_ParserXMLHandler() {
		super();
	}

	public RetourObject getResult() {
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if (textBuffer != null) {
			// Copies the chunk ch[start] through ch[start + length - 1]. SAX may split one
			// element's text across several calls.
			for (int i = start; i < start + length; i++) {
				textBuffer.append(ch[i]);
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

		// gestion des bornes textBuffer
		Logger.logTrace("acme banque", textBuffer.toString());
		Logger.logTrace("acme banque", "</" + localName + ">");

		if (localName.equalsIgnoreCase(codeRetourTag)) {
			result.setCodeRetour(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			result.setLibelleRetour(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(nbOpTag)) {
			// The count is parsed as an int. Non-numeric text throws NumberFormatException out of
			// endElement.
			result.setNbOp(Integer.parseInt(textBuffer.toString()));
		}

		if (localName.equalsIgnoreCase(operationTag)) {
			// Appends to the list created at the LstOpe start. This check runs before the field
			// checks below, but Operation matches none of them.
			result.getLstOpe().add(currentOperation);
			inOperation = false;
		}

		if (localName.equalsIgnoreCase(dateOpTag) && inOperation) {
			try {
				currentOperation.setDateOprt(dateFormat.parse(textBuffer
						.toString()));
			} catch (ParseException e) {
			}
		}

		if (localName.equalsIgnoreCase(libelleOpTag) && inOperation) {
			currentOperation.setLiblOprt(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(montantTag) && inOperation) {
			// The amount is parsed as a whole number of type long.
			currentOperation.setMtOprt(Long.parseLong(textBuffer.toString()));
		}

		if (localName.equalsIgnoreCase(sensTag) && inOperation) {
			currentOperation.setSensOprt(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(refOpTag) && inOperation) {
			currentOperation.setRefrOprt(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(codeDevTag) && inOperation) {
			currentOperation.setCodeDevise(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(typeOpTag) && inOperation) {
			currentOperation.setCodeTypeOp(textBuffer.toString());
		}

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		result = new RechercheResult();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// gestion des bornes textBuffer
		Logger.logTrace("acme banque", "<" + localName + ">");
		textBuffer = new StringBuffer();

		if (localName.equalsIgnoreCase(lstOpeTag)) {
			// Replaces the result's list, so a second LstOpe element would drop the operations
			// already collected.
			result.LstOpe = new ArrayList<HistoOp>();
		}

		if (localName.equalsIgnoreCase(operationTag)) {
			currentOperation = new HistoOp();
			inOperation = true;
		}
	}
}
