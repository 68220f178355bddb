/*
 * Collects FamilleEdoc records from a perimeter response. The child fields of each RspnPerimetre
 * are written into currentFamily. When that element closes, a FamilleEdoc built from currentFamily
 * is appended to families and a blank one replaces it. Return code and label go straight onto
 * result. getResult attaches families to result, so it is meant to be called after the parse has
 * finished.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.edocument.FamilleEdoc;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.ListeFamilleEdoc;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetPerimetre_ParserXMLHandler extends DefaultHandler {
	private static final String LOG_TAG = "example bank";

	private StringBuffer currentText;
	private FamilleEdoc currentFamily;
	private ArrayList<FamilleEdoc> families;
	private ListeFamilleEdoc result;
	
	private final String resultCodeTag = "CodeRetour";
	private final String resultLabelTag = "LibelleRetour";
	private final String servNumrStateTag = "CodeEtatServNumrRelv";
	private final String clientCancelTag = "IndicDemtComnClnt";
	private final String familyCodeTag = "CodeFamlPrdtRelv";
	private final String perimeterResponseTag = "RspnPerimetre";
	
	public GetPerimetre_ParserXMLHandler() {		
	}
	
	/**
	 * Each call sets the current families list on result again before returning it.
	 */
	public ListeFamilleEdoc getResult() {
		result.setListFamilleEdoc(families);
		return result; 
	}
	
	@Override
    public void characters(char[] ch, int s, int l) throws SAXException {
    	// Characters are copied one at a time from the range s to s+l-1, since a single element's
    	// text may arrive across several calls.
    	if (currentText != null) {
    		for (int i = s; i < (s + l); i++)
    	    {
    			currentText.append(ch[i]);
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
		Logger.logTrace(LOG_TAG, currentText.toString());
		Logger.logTrace(LOG_TAG, "</" + localName + ">");
		
		if (localName.equalsIgnoreCase(resultCodeTag)) {
			result.setCodeRetour(currentText.toString());
		}
		if (localName.equalsIgnoreCase(resultLabelTag)) {
			result.setLibelleRetour(currentText.toString());
		}
		if (localName.equalsIgnoreCase(servNumrStateTag)) {
			currentFamily.setCodeEtatServNumrRelv(currentText.toString());
		}
		if (localName.equalsIgnoreCase(familyCodeTag)) {
			currentFamily.setCodeFamlPrdtRelv(currentText.toString());
		}
		if (localName.equalsIgnoreCase(clientCancelTag)) {
			// Boolean.parseBoolean gives true only for "true" in any letter case. Any other text,
			// including an empty element, gives false.
			currentFamily.setIndicDemtCommClnt(Boolean.parseBoolean(currentText.toString()));
		}
		// currentFamily is replaced after each RspnPerimetre. A field missing from a later
		// RspnPerimetre therefore keeps its default value.
		if (localName.equalsIgnoreCase(perimeterResponseTag)) {
			// The record stored is built from currentFamily, and currentFamily is then replaced.
			// Fields read after this point are therefore written to the new object, never to one
			// already in the list.
			families.add(new FamilleEdoc(currentFamily));
			currentFamily = new FamilleEdoc();
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// All three objects are created here, so endElement can write to them from the first
		// closing tag.
		currentFamily = new FamilleEdoc();
		families = new ArrayList<FamilleEdoc>();
		result = new ListeFamilleEdoc();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		Logger.logTrace(LOG_TAG, "<" + localName + ">");
		
		// A new buffer per opening tag keeps each leaf element's value separate from its siblings.
		currentText = new StringBuffer();
	}
}
