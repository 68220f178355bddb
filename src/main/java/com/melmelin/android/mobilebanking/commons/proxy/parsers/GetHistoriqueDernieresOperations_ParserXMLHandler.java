/*
 * Builds a HistoriqueDernieresOperations from the SAX events of a recent-operations reply.
 * startDocument creates the result. Each startElement clears the shared text buffer, and on
 * HistoCptBudget or DebitDiffItem it also starts a fresh GBOperation. characters appends text to
 * the buffer. endElement copies the buffered text into the result, the current operation or the
 * current linked operation, depending on the closing tag. A DebitDiffItem is attached to the
 * HistoCptBudget opened most recently, and each HistoCptBudget is added to the result only when it
 * closes.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.HistoriqueDernieresOperations;
import com.melmelin.android.mobilebanking.commons.entities.budget.GBOperation;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetHistoriqueDernieresOperations_ParserXMLHandler extends DefaultHandler {
	
	private HistoriqueDernieresOperations historique;
	/**
	 * Operation being filled, replaced at each HistoCptBudget start; its field tags (DateOprt to
	 * CodeTypeEcrit) must close after that start.
	 */
	private GBOperation currentOperation;
	/**
	 * Linked operation filled between a DebitDiffItem start and end; MtDeb, SensDeb, DateFact,
	 * FirstLibOp, RefDDiff and CodeDDiff fill it through the same setters an operation uses.
	 */
	private GBOperation currentDiffOperation;
	/**
	 * Text seen since the most recent opening tag; null until the first element starts.
	 */
	private StringBuffer textBuffer;
	
	/**
	 * Pattern for DateOprt and DateFact: a date, a literal T, then a time down to the second.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'KK:mm:ss");
	
	public HistoriqueDernieresOperations getHistorique() {
		return historique;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split one element's text over several calls, so the pieces are appended: "12"
		// then "50" gives "1250".
		String readData = new String(ch, start, length);
		
		if (this.textBuffer != null) {
			this.textBuffer.append(readData);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		
		// At a closing tag the buffer holds all text since the latest opening tag. For a leaf that
		// is its exact value; for a parent it is its last child's text plus whitespace, which is
		// why only leaf tags are read.
		Logger.logTrace("GB", "    " + this.textBuffer.toString());
		Logger.logTrace("GB", "</" + localName + ">");
		
		Date datelu = null;
		
		// Result specifics
		if (localName.equalsIgnoreCase("CodeRetour")) {
			this.historique.setCodeRetour(this.textBuffer.toString());
		}
		else if (localName.equalsIgnoreCase("LibelleRetour")) {
			this.historique.setLibelleRetour(this.textBuffer.toString());
		}
		else if (localName.equalsIgnoreCase("Nb_Op")) {
			// Integer.parseInt throws NumberFormatException on non-digit or padded text, and that
			// exception is not a SAXException.
			this.historique.setNbOperations(Integer.parseInt(this.textBuffer.toString()));
		}
		else if (localName.equalsIgnoreCase("HistoCptBudget")) {
			// The operation started at the matching opening tag is added only now, after its child
			// tags have filled it.
			this.historique.addOperation(this.currentOperation);
		}
		else if (localName.equalsIgnoreCase("DateOprt")) {
			try {
				// If the text does not parse, the date falls back to the current time instead of
				// stopping the parse.
				datelu = this.dateFormat.parse(this.textBuffer.toString());
			}
			catch (ParseException e) {
				datelu = new Date();
			}
			this.currentOperation.setDateOprt(datelu);
		}
		else if (localName.equalsIgnoreCase("LiblOprt")) {
			this.currentOperation.setLiblOprt(this.textBuffer.toString());
		}
		else if (localName.equalsIgnoreCase("MtOprt")) {
			// Whole-number amount: "1250" gives 1250, while "12.50" throws NumberFormatException
			// out of the handler.
			this.currentOperation.setMtOprt(Long.parseLong(this.textBuffer.toString()));
		}
		else if (localName.equalsIgnoreCase("SensOprt")) {
			this.currentOperation.setSensOprt(this.textBuffer.toString());
		}
		else if (localName.equalsIgnoreCase("RefrOprt")) {
			this.currentOperation.setRefrOprt(this.textBuffer.toString());
		}
		else if (localName.equalsIgnoreCase("CodeTypeEcrit")) {
			this.currentOperation.setCodeTypeEcrit(this.textBuffer.toString());
		}
		else if (localName.equalsIgnoreCase("DebitDiffItem")) {
			// The linked operation goes to whichever HistoCptBudget opened most recently.
			this.currentOperation.addLinkedOperation(this.currentDiffOperation);
		}
		else if (localName.equalsIgnoreCase("MtDeb")) {
			this.currentDiffOperation.setMtOprt(Long.parseLong(this.textBuffer.toString()));
		}
		else if (localName.equalsIgnoreCase("SensDeb")) {
			this.currentDiffOperation.setSensOprt(this.textBuffer.toString());
		}
		else if (localName.equalsIgnoreCase("DateFact")) {
			try {
				datelu = this.dateFormat.parse(this.textBuffer.toString());
			}
			catch (ParseException e) {
				datelu = new Date();
			}
			this.currentDiffOperation.setDateOprt(datelu);
		}
		else if (localName.equalsIgnoreCase("FirstLibOp")) {
			this.currentDiffOperation.setLiblOprt(this.textBuffer.toString());
		}
		else if (localName.equalsIgnoreCase("RefDDiff")) {
			this.currentDiffOperation.setRefrOprt(this.textBuffer.toString());
		}
		else if (localName.equalsIgnoreCase("CodeDDiff")) {
			this.currentDiffOperation.setCodeTypeEcrit(this.textBuffer.toString());
		}
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.historique = new HistoriqueDernieresOperations();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Reset on every opening tag so that text from an earlier element never leaks into the
		// next value.
		this.textBuffer = new StringBuffer();
		
		Logger.logTrace("GB", "<" + localName + ">");
		
		if (localName.equalsIgnoreCase("HistoCptBudget")) {
			this.currentOperation = new GBOperation();
		}
		else if (localName.equalsIgnoreCase("DebitDiffItem")) {
			this.currentDiffOperation = new GBOperation();
		}
		
	}
}
