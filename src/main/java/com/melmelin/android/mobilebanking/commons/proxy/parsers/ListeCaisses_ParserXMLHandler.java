/*
 * Builds a CaissesListe from an XML list of ItemCaisse entries as SAX events arrive. startDocument
 * creates the result and an empty list, and startElement opens a new text buffer per element and a
 * new Caisse with the inItem flag set when ItemCaisse opens. endElement stores the return code and
 * message on the result and NumCaisse and Libelle on the current Caisse, clearing the buffer after
 * each use. A closed ItemCaisse is added to the list and the flag cleared. getResult attaches the
 * list at the moment it is called.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Caisse;
import com.melmelin.android.mobilebanking.commons.entities.CaissesListe;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ListeCaisses_ParserXMLHandler extends DefaultHandler{
	
	private CaissesListe caissesListe;
	private ArrayList<Caisse> caisses;
	private Caisse currentCaisse;
	/**
	 * True between an ItemCaisse start and its end; NumCaisse or Libelle elements seen outside an
	 * item are ignored.
	 */
	private boolean inItem;
	
	
	private StringBuffer textBuffer;
	
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String itemCaisseTag = "ItemCaisse";
	private final String numCaisseTag="NumCaisse";
	private final String libelleTag="Libelle";
	
	public ListeCaisses_ParserXMLHandler() {
		super();
	}
	
	/**
	 * Attaches the collected list each time it is called, so it must follow a completed parse;
	 * before startDocument both fields are null.
	 */
	public CaissesListe getResult(){
		caissesListe.setListCaisses(caisses);
		return caissesListe;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String lecture= new String( ch,start ,length);
		if(textBuffer!=null){
			textBuffer.append(lecture);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if(localName.equalsIgnoreCase (codeRetourTag)){
			caissesListe.setCodeRetour ( textBuffer.toString () );
			// Clearing the buffer makes characters drop any further text until the next
			// startElement creates a buffer.
			textBuffer=null;
		}
		if(localName.equalsIgnoreCase (libelleRetourTag)){
			caissesListe.setLibelleRetour ( textBuffer.toString () );
			textBuffer=null;
		}
		// Requiring inItem keeps a NumCaisse outside any ItemCaisse from touching a Caisse that
		// was already added or is still null.
		if ((localName.equalsIgnoreCase(numCaisseTag))&&(inItem)){
			currentCaisse.setCode(textBuffer.toString ());
			textBuffer=null;
		}
		if ((localName.equalsIgnoreCase(libelleTag))&&(inItem)){
			currentCaisse.setLibelle(textBuffer.toString ());
			textBuffer=null;
		}
		// Adds the item and clears the flag, so the fields of the next item are taken only after
		// its own ItemCaisse opens.
		if(localName.equalsIgnoreCase(itemCaisseTag)){
			caisses.add(currentCaisse);
			inItem=false;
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
		caissesListe=new CaissesListe();
		caisses=new ArrayList<Caisse> ();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		textBuffer = new StringBuffer ();
		
		if(localName.equalsIgnoreCase (itemCaisseTag)){
			currentCaisse=new Caisse ();
			inItem=true;
		}

	}
}
