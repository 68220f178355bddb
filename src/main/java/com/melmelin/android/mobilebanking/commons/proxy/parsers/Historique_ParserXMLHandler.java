/*
 * Builds a Historique from a SAX stream. Header values (return code, label, navigation indicator,
 * BufferSuite, operation counts and IndiceExaustif) are set on historique as their tags close.
 * Each HistoCpt element creates a HistoOp; the operation fields inside it are written to that
 * object, and when HistoCpt closes it is appended to operations. getHistorique attaches operations
 * before returning, so it is meant to be called after the parse.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.HistoOp;
import com.melmelin.android.mobilebanking.commons.entities.Historique;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Historique_ParserXMLHandler extends DefaultHandler {
	private static final String LOG_TAG = "example bank";

	private Historique historique;
	private ArrayList<HistoOp> operations;
	private HistoOp currentOperation;
	private StringBuffer text;
	/**
	 * Built once in the constructor with the pattern yyyy-MM-dd: four-digit year, month and day
	 * separated by hyphens, with no time part.
	 */
	private SimpleDateFormat dateFormat;
	
	/**
	 * True only between an opening and closing HistoCpt, so operation field tags seen outside an
	 * operation are ignored.
	 */
	private boolean inOperation;
	
	private final String resultCodeTag = "CodeRetour";
	private final String resultLabelTag = "LibelleRetour";
	private final String navIndicatorTag = "IndicateurNav";
	private final String bufferNextTag = "BufferSuite";
	private final String opCountTag = "Nb_Op";
	private final String opTotalCountTag = "Nb_Op_Tot";
	private final String exhaustiveIndexTag = "IndiceExaustif";
	
	private final String accountHistoTag = "HistoCpt";
	private final String opDateTag = "DateOprt";
	private final String opLabelTag = "LiblOprt";
	private final String opAmountTag = "MtOprt";
	private final String opSignTag = "SensOprt";
	private final String opReferenceTag = "RefrOprt";
	private final String writeTypeTag = "CodeTypeEcrit";
	private final String currencyCodeTag = "CodeDevise";
	private final String opTypeTag = "CodeTypeOp";
	private final String detailTypeTag = "DetailOp";
	
	public Historique_ParserXMLHandler() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}
	
	public Historique getHistorique() { 
		historique.setListHistoOp(operations);
		return historique; 
	}
	
	@Override
	public void characters(char[] ch, int s, int l) throws SAXException {
		String data = new String(ch, s, l);
		if (text != null)
			text.append(data); 
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		Logger.logTrace(LOG_TAG, text.toString());
		Logger.logTrace(LOG_TAG, "</" + localName + ">");
		
		if (localName.equalsIgnoreCase(resultCodeTag))
			historique.setCodeRetour(text.toString());
		if (localName.equalsIgnoreCase(resultLabelTag))
			historique.setLibelleRetour(text.toString());
		if (localName.equalsIgnoreCase(navIndicatorTag))
			historique.setIndicateurNav(text.toString());
		if (localName.equalsIgnoreCase(bufferNextTag))
			historique.setBufferSuite(text.toString());
		// Nb_Op and Nb_Op_Tot are parsed with Long.parseLong. Any text other than an optional sign
		// and digits throws NumberFormatException out of the handler.
		if (localName.equalsIgnoreCase(opCountTag)) {
			long count = Long.parseLong(text.toString());
			historique.setNbOp(count);
		}
		if (localName.equalsIgnoreCase(opTotalCountTag)) {
			long total = Long.parseLong(text.toString());
			historique.setNbOpTot(total);
		}
		if (localName.equalsIgnoreCase(exhaustiveIndexTag))
			historique.setIndiceExaustif(text.toString());
		
		// A DateOprt that SimpleDateFormat cannot parse leaves the operation's date unset, and the
		// rest of the document is still read.
		if (localName.equalsIgnoreCase(opDateTag) && inOperation) {
			try {
				currentOperation.setDateOprt(dateFormat.parse(text.toString()));
			} catch (ParseException e) {
			}
		}
		if (localName.equalsIgnoreCase(opLabelTag) && inOperation)
			currentOperation.setLiblOprt(text.toString());
		// MtOprt must be a whole number. Text such as "12.50" throws NumberFormatException, while
		// "1250" is stored as 1250.
		if (localName.equalsIgnoreCase(opAmountTag) && inOperation)
			currentOperation.setMtOprt(Long.parseLong(text.toString()));
		if (localName.equalsIgnoreCase(currencyCodeTag) && inOperation)
			currentOperation.setCodeDevise(text.toString());
		if (localName.equalsIgnoreCase(opSignTag) && inOperation)
			currentOperation.setSensOprt(text.toString());
		if (localName.equalsIgnoreCase(opReferenceTag) && inOperation)
			currentOperation.setRefrOprt(text.toString());
		if (localName.equalsIgnoreCase(writeTypeTag) && inOperation)
			currentOperation.setCodeTypeEcrit(text.toString());
		if (localName.equalsIgnoreCase(opTypeTag) && inOperation)
			currentOperation.setCodeTypeOp(text.toString());
		if (localName.equalsIgnoreCase(detailTypeTag) && inOperation)
			currentOperation.setDetailOp(text.toString());
		
		// The operation is added when its HistoCpt closes, after all its fields have been set.
		if (localName.equalsIgnoreCase(accountHistoTag)) {
			operations.add(currentOperation);
			inOperation = false;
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
		
		historique = new Historique();
		operations = new ArrayList<HistoOp>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// A fresh buffer per opening tag keeps each field's value limited to its own text.
		text = new StringBuffer();
		Logger.logTrace(LOG_TAG,  "<" + localName + ">");

		if (localName.equalsIgnoreCase(accountHistoTag)) {	
			currentOperation = new HistoOp();
			inOperation = true;
		}
	}
}
