/*
 * Parses a reply into an EnCoursCBDetails that holds header values and a list of
 * EnCoursCBItemDetail entries. Header tags fill the result directly. Each EnCoursCBItemDetail
 * start tag creates a current item and raises inItem; item-level tags fill that item only while
 * the flag is up; the item's end tag appends it to the list and lowers the flag. getResult
 * attaches the list to the result when called.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBDetails;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemDetail;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EnCoursCBDetails_ParserXMLHandler extends DefaultHandler {
	
    private EnCoursCBDetails result;
    private ArrayList<EnCoursCBItemDetail> items;
	private StringBuffer text; //Pour vider le tampon à chaque nouvelle balise
	private EnCoursCBItemDetail currentItem;
	/**
	 * Gates the item-level tags, so a DateFact, LiblOprt, MtDebt, CodeDevise or CodeSensDebt met
	 * outside an item is ignored.
	 */
	private boolean inItem;
	
  	private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    private final String indicateurNavTag = "IndicateurNav";
    private final String bufferSuiteTag = "BufferSuite";
    private final String nbOpTag = "Nb_Op";
    private final String nbOpTotTag = "Nb_Op_Tot";
    private final String indiceExaustifTag = "IndiceExaustif";
    private final String enCoursCBItemDetailTag = "EnCoursCBItemDetail";
    private final String dateFactTag = "DateFact";
    private final String liblOprtTag = "LiblOprt";
    private final String mtDebtTag = "MtDebt";
    private final String codeDeviseTag = "CodeDevise";
    private final String codeSensDebtTag = "CodeSensDebt";


	
	public EnCoursCBDetails getResult() {
		result.setListEnCoursCBItemDetail(items);
		return result;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
				// The null check drops text met before any start tag, when no buffer exists yet.
				String thevalue = new String(ch,start,length) ;
				if (text != null)
					text.append(thevalue); //Ajoute les caractères qui sont entre la balise ouvrante et fermante
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		Logger.logTrace("caisse epargne", text.toString());
		Logger.logTrace("caisse epargne", "</" + localName + ">"); //Balise fermante
		if (localName.equalsIgnoreCase(codeRetourTag)) {
			result.setCodeRetour(text.toString());
		}
		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			result.setLibelleRetour(text.toString());
		}

		if (localName.equalsIgnoreCase(indicateurNavTag)) {
			result.setIndicateurNav(text.toString());
		}
		if (localName.equalsIgnoreCase(bufferSuiteTag)) {
			result.setBufferSuite(text.toString());
		}
		if (localName.equalsIgnoreCase(nbOpTag)) {
			// Long.parseLong accepts only digits with an optional sign. Empty or decimal text
			// throws a NumberFormatException, which this handler does not catch, so the exception
			// leaves the parse. Example: "12" gives 12, while "12.5" throws.
			result.setNbOp(Long.parseLong(text.toString()));
		}
		if (localName.equalsIgnoreCase(nbOpTotTag)) {
			result.setNbOpTot(Long.parseLong(text.toString()));
		}
		if (localName.equalsIgnoreCase(indiceExaustifTag)) {
			result.setIndiceExaustif(text.toString());
		}
		if (localName.equalsIgnoreCase(dateFactTag) && inItem) {
			// A new formatter for each DateFact reads only year, month and day. Unparsable text is
			// swallowed, and the item keeps no date.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				currentItem.setDateFact(format.parse(text.toString()));
			} catch (ParseException e) {
			}				
		}
		if (localName.equalsIgnoreCase(liblOprtTag) && inItem) {
			currentItem.setLiblOprt(text.toString());
		}
		if (localName.equalsIgnoreCase(mtDebtTag) && inItem) {
			// Parsed as a whole number like Nb_Op, so an amount written with a decimal separator
			// throws in the same way.
			currentItem.setMtDebt(Long.parseLong(text.toString()));
		}
		if (localName.equalsIgnoreCase(codeDeviseTag) && inItem) {
			currentItem.setCodeDevise(text.toString());
		}
		if (localName.equalsIgnoreCase(codeSensDebtTag) && inItem) {
			currentItem.setCodeSensDebt(text.toString());
		}
		// Checked after the item fields, so the item is complete before it joins the list. The
		// flag then drops, so later tags with the same names are not written into the finished
		// item.
		if (localName.equalsIgnoreCase(enCoursCBItemDetailTag)) {
			items.add(currentItem);
			inItem = false;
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
		result = new EnCoursCBDetails();
		items = new ArrayList<EnCoursCBItemDetail>();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
			text = new StringBuffer();
			Logger.logTrace("caisse epargne", "<" + localName + ">");//balise ouvrante
			// The buffer has already been reset for every tag, the item wrapper included.
			if (localName.equalsIgnoreCase(enCoursCBItemDetailTag)) {
				currentItem = new EnCoursCBItemDetail();
				inItem = true;
			}
	}

}
