/*
 * Builds a ListeOpePlanifiees from an XML list of scheduled operations as SAX events arrive.
 * startDocument creates the result and an empty operation list, and startElement opens a fresh
 * text buffer per element and a new OperationPlanifiee when that element opens. endElement writes
 * the return code, message and JourDebPeriodeRef to the result and the remaining fields to the
 * current operation, converting to long, int or date where needed. A closed OperationPlanifiee
 * joins the list, and the list is handed to the result only when ListeOpePlanifiees closes.
 * Element names are compared without regard to case.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.geronimo.ListeOpePlanifiees;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.OperationPlanifiee;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ListeOpePlanifiees_ParserXMLHandler extends DefaultHandler {

	// données du service
	private ListeOpePlanifiees result;
	/**
	 * Operations gathered so far; they reach the result only at the closing ListeOpePlanifiees
	 * element.
	 */
	private ArrayList<OperationPlanifiee> operations;
	/**
	 * Operation being filled; its field elements must close inside an OperationPlanifiee, since
	 * before the first one this is null.
	 */
	private OperationPlanifiee operation;

	// mécanismes internes de lecture du flux
	private StringBuffer textBuffer;
	private final String codeRetourTag="CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String jourDebPeriodeRefTag = "JourDebPeriodeRef";
	private final String listeOpePlanifieesTag="ListeOpePlanifiees";
	private final String operationPlanifieeTag="OperationPlanifiee";
	private final String idOpPlanifieeTag="IdOpPlanifiee";
	private final String numCptTag="NumCpt";
	private final String libelleTag="Libelle";
	private final String montantTag="Montant";
	private final String typeOpPlanifieeTag="TypeOpPlanifiee";
	private final String sensOpPlanifieeTag="SensOpPlanifiee";
	private final String periodiciteTag="Periodicite";
	private final String jourExecOpPlanifieeTag="JourExecOpPlanifiee";
	private final String dateDebutTag="DateDebut";
	private final String dateFinTag="DateFin";

	/**
	 * Date only; parse(String) stops after the day, so a value carrying a time part still parses
	 * and the time is dropped.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public ListeOpePlanifiees_ParserXMLHandler() {

	}

	public ListeOpePlanifiees getResult(){
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String lecture= new String( ch,start ,length);
		if(textBuffer!=null){
			textBuffer.append(lecture);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Logs the element's text, then its closing tag, as two trace lines.
		Logger.logTrace ( "caisse epargne", textBuffer.toString() );
		Logger.logTrace ( "caisse epargne", "</" + localName + ">" );

		if(localName.equalsIgnoreCase (codeRetourTag)){
			result.setCodeRetour ( textBuffer.toString () );
		}
		if(localName.equalsIgnoreCase (libelleRetourTag)){
			result.setLibelleRetour ( textBuffer.toString () );
		}
		// Stored on the list itself rather than on an operation; the whole text must be an integer
		// or NumberFormatException leaves the parse.
		if (localName.equalsIgnoreCase (jourDebPeriodeRefTag)){
			result.setJourDebPeriodeRef ( Integer.parseInt ( textBuffer.toString () ) );
		}
		if (localName.equalsIgnoreCase(idOpPlanifieeTag)){
			operation.setIdOpPlanifiee( textBuffer.toString () );
		}
		if (localName.equalsIgnoreCase(numCptTag)){
			operation.setNumCpt( textBuffer.toString () );
		}
		if (localName.equalsIgnoreCase(libelleTag)){
			operation.setLibelle( textBuffer.toString () );
		}
		if (localName.equalsIgnoreCase(montantTag)){
			// The whole text must be a valid long, e.g. "12050" gives 12050L; decimals or empty
			// text throw NumberFormatException.
			operation.setMontant( Long.parseLong( textBuffer.toString () ) );
		}
		if (localName.equalsIgnoreCase(typeOpPlanifieeTag)){
			operation.setTypeOpPlanifiee( textBuffer.toString () );
		}
		if (localName.equalsIgnoreCase(sensOpPlanifieeTag)){
			operation.setSensOpPlanifiee( textBuffer.toString () );
		}
		if (localName.equalsIgnoreCase(periodiciteTag)){
			operation.setPeriodicite( textBuffer.toString () );
		}
		if (localName.equalsIgnoreCase(jourExecOpPlanifieeTag)){
			// Integer text only; empty or non-numeric text throws NumberFormatException out of the
			// parse.
			operation.setJourExecOpPlanifiee( Integer.parseInt( textBuffer.toString () ) );
		}

		// An unparseable date is ignored, leaving the operation's start date as it was while the
		// rest of the response is still read.
		if (localName.equalsIgnoreCase(dateDebutTag)){
			try {
				operation.setDateDebut(dateFormat.parse( textBuffer.toString ()) );
			} catch (ParseException e) {

			}
		}
		if (localName.equalsIgnoreCase(dateFinTag)){
			try {
				operation.setDateFin(dateFormat.parse( textBuffer.toString ()) );
			} catch (ParseException e) {

			}
		}
		// Adds the current object; the next OperationPlanifiee start replaces the field, so this
		// entry is not overwritten.
		if(localName.equalsIgnoreCase (operationPlanifieeTag)){
			operations.add ( operation );
		}
		// Until this closing tag the result has no operation list from this handler.
		if(localName.equalsIgnoreCase (listeOpePlanifieesTag)){
			result.setListeOperationPlanifiee ( operations );
		}

	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument ();
		// Resets the result and list, so reusing the handler on another document starts empty.
		result = new ListeOpePlanifiees ();
		operations = new ArrayList<OperationPlanifiee>();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts)
			throws SAXException {
		textBuffer = new StringBuffer ();
		Logger.logTrace ( "caisse epargne", "<" + localName + ">" );

		// Every later field element writes into this operation until the next one opens.
		if(localName.equalsIgnoreCase (operationPlanifieeTag)){
			operation = new OperationPlanifiee();
		}

	}
}
