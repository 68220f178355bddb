/*
 * Turns a SAX stream of scheduled debits into a PrelevementsDash. startDocument creates the result
 * and an empty list, and startElement resets the text buffer and opens a new Prelevement at each
 * Prelevement tag. characters accumulates text, and endElement stores it either in the open debit
 * or in the return code and label. Each closed Prelevement is appended to the list, which
 * getPrelevementsDash attaches to the result once parsing is over.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Prelevement;
import com.melmelin.android.mobilebanking.commons.entities.PrelevementsDash;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DashBoardPrelevements_ParserXMLHandler extends DefaultHandler {

	
	
	private PrelevementsDash prelevementsDash;
	/**
	 * Debits in document order; they reach prelevementsDash only when getPrelevementsDash is
	 * called.
	 */
	private ArrayList<Prelevement> prelevements;
	
	/**
	 * True from a Prelevement start tag to its end tag; debit fields outside that span are
	 * ignored.
	 */
	private boolean inPrelevement;
	
	private Prelevement currentPrelevement;
	/**
	 * Holds the text seen since the latest start tag; it is null until the first start tag, so
	 * characters before it are dropped.
	 */
	private StringBuffer text;
	
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String prelevementTag = "Prelevement";
	private final String datePrelevTag = "DatePrelev";
	private final String numCptDebTag = "NumCptDeb";
	private final String libCreancierTag = "LibCreancier";
	private final String mtPrelevTag = "MtPrelev";
	private final String libCompteTag = "LibCompte";
	private final String libComplementTag = "LibComplement";
	
	/**
	 * Retourne un PrelevementsDash contenant
	 * la liste des prelevements
	 */
	public PrelevementsDash getPrelevementsDash(){
		
		// Valid only after startDocument has run, since both fields are created there; each call
		// attaches the same list again.
		prelevementsDash.setListPrelevement(prelevements);

		return prelevementsDash;
	}
	
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		
		String s = new String(ch, start, length);
		if (text != null)
			 this.text.append(s);
				
		}


	@Override
	public void endElement (String uri, String localName, String qName)
			throws SAXException {

		
	String str = text.toString();
		
		Logger.logTrace("caisse epargne",str);
		Logger.logTrace("caisse epargne","</" + localName + ">");
		
		// Return code and label are taken wherever their tags appear, inside a debit or not.
		if(localName.equalsIgnoreCase(codeRetourTag))
			prelevementsDash.setCodeRetour(text.toString());
		
		if(localName.equalsIgnoreCase(libelleRetourTag))
			prelevementsDash.setLibelleRetour(text.toString());
			
		
		 if(localName.equalsIgnoreCase(datePrelevTag)&&inPrelevement){
			 
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			 
			 try {
				// A date that does not match yyyy-MM-dd, such as an empty element, leaves the
				// debit date unset.
				currentPrelevement.setDatePrelev(sdf.parse(text.toString()));
			} catch (ParseException e) {
				
			}
		 }
		 
		 else if(localName.equalsIgnoreCase(libComplementTag)&&inPrelevement){
			 currentPrelevement.setLibComplement(text.toString());
		 }
		 else if(localName.equalsIgnoreCase(mtPrelevTag)&&inPrelevement){
			 // The amount must be an integer string, so "1250" gives 1250; any other text throws
			 // NumberFormatException out of the parse.
			 currentPrelevement.setMtPrelev(Long.parseLong(text.toString()));
		 }
		 
		else if(localName.equalsIgnoreCase(libCompteTag)&&inPrelevement){
			 currentPrelevement.setLibCompte(text.toString());
		 }
		else if(localName.equalsIgnoreCase(libCreancierTag)&&inPrelevement){
			 currentPrelevement.setLibCreancier(text.toString());
		 }
		 else if(localName.equalsIgnoreCase(numCptDebTag)&&inPrelevement){
			 currentPrelevement.setNumCptDeb(text.toString());
		 }
		 
		 if(localName.equalsIgnoreCase(prelevementTag)){
			 // The debit is added even if its date failed to parse.
			 prelevements.add(currentPrelevement);
			 inPrelevement=false;
		 }
		 
		}

	
	
	@Override
	public void processingInstruction (String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}



	@Override
	public void startDocument ()
			throws SAXException {
		super.startDocument();
		
		prelevementsDash = new PrelevementsDash();
		prelevements = new ArrayList<Prelevement>();
		
	}



	@Override
	public void startElement (String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		
		// Resetting here means endElement sees only the text after the most recent start tag, so a
		// leaf element gets exactly its own content.
		text = new StringBuffer();
		
		
		
		Logger.logTrace("caisse epargne", "<" + localName + ">");
				
		
		//prelèvements :
		if(localName.equalsIgnoreCase(prelevementTag)){
			currentPrelevement = new Prelevement();
			inPrelevement=true;
		}
			
	}


	
	
	
}
