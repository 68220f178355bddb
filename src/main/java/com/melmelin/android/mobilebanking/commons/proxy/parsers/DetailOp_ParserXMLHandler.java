/*
 * Builds a DetailOp from an operation detail reply. The return code and label go on the DetailOp
 * itself, while the value date, holder name and list of label lines go on a separate
 * DetailOpContenu. Each start tag resets the text buffer, and each end tag routes the buffer by
 * name, ignoring case. The contenu is attached to the result only inside getResult, so the result
 * lacks it until that call.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.DetailOp;
import com.melmelin.android.mobilebanking.commons.entities.DetailOpContenu;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DetailOp_ParserXMLHandler extends DefaultHandler {

	private DetailOp result;
	private DetailOpContenu contenu;
	/**
	 * Gathers the text of every element named string anywhere in the document, in document order.
	 * It is handed over as a whole when LibsOpe closes.
	 */
	private ArrayList<String> labels;
	private StringBuffer text; // Pour vider le tampon à chaque nouvelle balise
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String dValBqTag = "DValBq";
	private final String nomTitTag = "NomTit";
	private final String libsOpeTag = "LibsOpe";
	private final String stringTag = "string";

	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");

	public DetailOp getResult() {
		result.setDetailOp(contenu);
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		text.append(new String(ch, start, length)); // Ajoute les caractères qui
													// sont entre la balise
													// ouvrante et fermante
		Logger.logTrace("caisse epargne", text.toString()); // texte balisé
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		
		Logger.logTrace("caisse epargne", "</" + localName + ">"); // Balise
																	// fermante
		
		if (localName.equalsIgnoreCase(codeRetourTag)) {
			
			result.setCodeRetour(text.toString());

		}
		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			result.setLibelleRetour(text.toString());
		}

		if (localName.equalsIgnoreCase(dValBqTag)) {
			Date date;
			try {
				// There is no empty-text check here, so an empty DValBq raises a ParseException,
				// which is swallowed and leaves the date unset.
				date = dateFormat.parse(text.toString());
				contenu.setDValBq(date);
			} catch (ParseException e) {
			}

		}
		if (localName.equalsIgnoreCase(nomTitTag)) {
			
			contenu.setNomTit(text.toString());
		}
		if (localName.equalsIgnoreCase(stringTag)) {

			labels.add(text.toString());
		}
		// Example: LibsOpe holding two string elements with the texts A and B is stored as the
		// labels A then B.
		if (localName.equalsIgnoreCase(libsOpeTag)) {
			contenu.setLibsOpe(labels);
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
		result = new DetailOp();
		contenu = new DetailOpContenu();
		labels = new ArrayList<String>();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		Logger.logTrace("caisse epargne", "<" + localName + ">");// balise
																	// ouvrante
		text = new StringBuffer();
	}

}
