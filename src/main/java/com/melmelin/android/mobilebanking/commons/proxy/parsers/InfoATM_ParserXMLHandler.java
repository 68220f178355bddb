/*
 * Fills an InfoATM from SAX events. Each DAB element starts a new DabVisa, and its latitude,
 * longitude, score, description and adresse children are set on it. When DAB closes, the DabVisa
 * is appended to the list that info returns from getListeDAB. Return code and label are set on
 * info directly.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.visa.DabVisa;
import com.melmelin.android.mobilebanking.commons.entities.visa.InfoATM;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class InfoATM_ParserXMLHandler extends DefaultHandler {

	private InfoATM info;
	private StringBuffer text;
	private SimpleDateFormat dateFormat;
	
	private DabVisa currentDab;
	
	private final String resultCodeTag = "CodeRetour";
	private final String resultLabelTag = "LibelleRetour";
	
	public InfoATM_ParserXMLHandler() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	}
	
	public InfoATM getInfoATM() {
		return info;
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
		
		// The element text and its closing tag are traced together in one log line.
		Logger.logTrace("RICE", text.toString() + "</" + localName + ">");
		
		if (localName.equalsIgnoreCase(resultCodeTag))
			info.setCodeRetour(text.toString());
		if (localName.equalsIgnoreCase(resultLabelTag))
			info.setLibelleRetour(text.toString());
		// The DAB fields are matched by name alone, with no nesting flag, so they write to the
		// most recently opened DabVisa. Double.parseDouble turns text such as "48.85" into 48.85.
		// Non-numeric or empty text throws NumberFormatException.
		if (localName.equalsIgnoreCase("latitude"))
			currentDab.setLatitude(Double.parseDouble(text.toString()));
		if (localName.equalsIgnoreCase("longitude"))
			currentDab.setLongitude(Double.parseDouble(text.toString()));
		if (localName.equalsIgnoreCase("score"))
			currentDab.setScore(Double.parseDouble(text.toString()));
		if (localName.equalsIgnoreCase("description"))
			currentDab.setDescription(text.toString());
		if (localName.equalsIgnoreCase("adresse"))
			currentDab.setAdresse(text.toString());
		
		// The same DabVisa is appended once per closing DAB tag. A new DabVisa is only created
		// when the next DAB opens.
		if (localName.equalsIgnoreCase("DAB"))
			info.getListeDAB().add(currentDab);
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		info = new InfoATM();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		text = new StringBuffer();
		Logger.logTrace("RICE", "<" + localName + ">");

		// Each DAB gets its own object, so fields of one ATM do not overwrite those of the
		// previous one.
		if (localName.equalsIgnoreCase("DAB"))
			currentDab = new DabVisa();
	}
}
