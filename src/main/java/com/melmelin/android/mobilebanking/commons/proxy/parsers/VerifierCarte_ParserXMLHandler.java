/*
 * Maps the closing tags of a card-check response onto a VerifierCarte. startDocument creates the
 * result, and endElement converts the inherited text buffer for the validity flag, the enrolment
 * state code, the unblocking date and two counters.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.cloudcard.VerifierCarte;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.BooleanUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.SAXException;

public class VerifierCarte_ParserXMLHandler extends AbstractGenericParserXMLHandler<VerifierCarte> {
	
	private String logTag = VerifierCarte_ParserXMLHandler.class.getSimpleName();

	public VerifierCarte_ParserXMLHandler() {
		
	}
	
	private final String codeEtatEnroleTag = "CodeEtatEnrole";
	private final String dateDeblocageTag = "DateDeblocage";
	private final String nbEssaiTag = "NbEssai";
	private final String nbDelaiEnroleTag = "NbDelaiEnrole";
	private final String carteValideTag = "CarteValide";
	
	/**
	 * SimpleDateFormat keeps parse state between calls, so this per-instance formatter must not be
	 * used by two parses at once.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'KK:mm:ss");
	
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		Date date;
		
		// Only one branch runs per tag. The integer fields use Integer.valueOf, so an empty or
		// non-numeric value throws NumberFormatException out of the parse.
		if(localName.equalsIgnoreCase(carteValideTag)) {
			result.setValid(BooleanUtils.toBoolean(textBuffer.toString()));
		} else if(localName.equalsIgnoreCase(codeEtatEnroleTag)) {
			result.setCodeEtatEnrole(Integer.valueOf(textBuffer.toString()));
		} else if(localName.equalsIgnoreCase(dateDeblocageTag)) {
			try {
			    // The pattern expects a literal T between date and time; a value whose start does
			    // not match it takes the fallback below.
			    date = dateFormat.parse(textBuffer.toString());
			} catch (ParseException pe) {
				// An unparsable date falls back to the current date
				date = new Date();
				Logger.logTrace(logTag, pe.getMessage());
			} 
			result.setDateDeblocage(date);
		} else if(localName.equalsIgnoreCase(nbEssaiTag)) {
			result.setNbEssai(Integer.valueOf(textBuffer.toString()));
		} else if(localName.equalsIgnoreCase(nbDelaiEnroleTag)) {
			result.setNbDelaiEnrole(Integer.valueOf(textBuffer.toString()));
		}
	}
	

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		result = new VerifierCarte();
	}

	

}
