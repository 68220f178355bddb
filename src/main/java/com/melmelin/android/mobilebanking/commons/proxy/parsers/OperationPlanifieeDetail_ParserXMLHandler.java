/*
 * Builds one scheduled operation and its return status from an XML detail response. startDocument
 * creates the result and a single OperationPlanifiee, startElement opens a new text buffer,
 * characters appends to it, and endElement converts the buffered text according to the closing tag
 * name into strings, a long amount, an int day or dates. getResult must be called after parsing,
 * because that is where the operation is attached to the result.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.OperationPlanifiee;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.OperationPlanifieeDetailsResult;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OperationPlanifieeDetail_ParserXMLHandler extends DefaultHandler {
	private final String codeTag = "CodeRetour";
	private final String libelleTag = "LibelleRetour";
	private final String idTag = "IdOpPlanifiee";
	private final String numCptTag = "NumCpt";
	private final String libelleOpTag = "Libelle";
	private final String montantTag = "Montant";
	private final String typeOpTag = "TypeOpPlanifiee";
	private final String sensOpTag = "SensOpPlanifiee";
	private final String periodiciteTag = "Periodicite";
	private final String jourExecTag = "JourExecOpPlanifiee";
	private final String dateDebutTag = "DateDebut";
	private final String dateFinTag = "DateFin";
	private OperationPlanifieeDetailsResult result;
	private OperationPlanifiee operation;
	private StringBuffer buffer;
	/**
	 * Dates are read in numeric year-month-day form; text that fails to parse leaves the
	 * operation's date unset.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	public OperationPlanifieeDetailsResult getResult() {
		// The operation is linked to the result here rather than during parsing, so the result
		// carries it only when read through this method.
		result.setOpPlanifiee(operation);
		return result;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		String caraInfo = new String(ch, start, length);
		// Chunks are appended because one element's text can arrive in several calls; the trace
		// logs the whole buffer so far after every chunk.
		buffer.append(caraInfo);
		Logger.logTrace("caisse epargne", buffer.toString());
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		Logger.logTrace("caisse epargne", "</" + localName + ">");
		// Every check below runs for each closing tag, and only the one whose name matches the
		// local name, ignoring case, takes effect.
		if (localName.equalsIgnoreCase(codeTag))
			result.setCodeRetour(buffer.toString());
		if (localName.equalsIgnoreCase(libelleTag))
			result.setLibelleRetour(buffer.toString());
		if (localName.equalsIgnoreCase(dateDebutTag))
		{
			Date date;
			try {
				// The setter is reached only when parsing succeeds, so a ParseException leaves the
				// operation's start date as it was.
				date = dateFormat.parse(buffer.toString());
				operation.setDateDebut(date);
			} catch (ParseException e) {
			}
		}
		if (localName.equalsIgnoreCase(dateFinTag))
		{
			Date date;
			try {
				// Same handling as the start date: text that cannot be parsed leaves the end date
				// unset.
				date = dateFormat.parse(buffer.toString());
				operation.setDateFin(date);
			} catch (ParseException e) {
			}
		}
		if (localName.equalsIgnoreCase(idTag))
			operation.setIdOpPlanifiee(buffer.toString());
		if (localName.equalsIgnoreCase(numCptTag))
			operation.setNumCpt(buffer.toString());
		if (localName.equalsIgnoreCase(libelleOpTag))
			operation.setLibelle(buffer.toString());
		// The amount is parsed as a whole long, so 1500 gives 1500L, while decimal text such as
		// 15.00 throws NumberFormatException, which is not a SAXException.
		if (localName.equalsIgnoreCase(montantTag))
			operation.setMontant(Long.parseLong(buffer.toString()));
		if (localName.equalsIgnoreCase(typeOpTag))
			operation.setTypeOpPlanifiee(buffer.toString());
		if (localName.equalsIgnoreCase(sensOpTag))
			operation.setSensOpPlanifiee(buffer.toString());
		if (localName.equalsIgnoreCase(periodiciteTag))
			operation.setPeriodicite(buffer.toString());
		if (localName.equalsIgnoreCase(jourExecTag))
			operation.setJourExecOpPlanifiee(Integer.parseInt(buffer.toString()));
	}

	public void processingInstruction(String target, String data) throws SAXException {
		super.processingInstruction(target, data);
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		result = new OperationPlanifieeDetailsResult();
		// Only one operation exists per document, so repeated operation fields in a response
		// overwrite the earlier values on the same object.
		operation = new OperationPlanifiee();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		Logger.logTrace("caisse epargne", "<" + localName + ">");
		// A fresh buffer for each start tag keeps each value limited to its own element's text.
		buffer = new StringBuffer();
	}
}
