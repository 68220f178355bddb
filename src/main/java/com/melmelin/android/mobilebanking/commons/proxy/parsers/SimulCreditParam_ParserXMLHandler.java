/*
 * Builds a SimulCreditParam from a SAX parse of a credit-simulator parameter response.
 * startDocument creates the result and an empty item list. startElement clears the text buffer,
 * and on each SimulCreditParam element it opens a new SimulCreditParamItem. characters collects
 * the element text, which endElement stores either in the top-level result or, while an item is
 * open, in the current item; the item is appended when its element closes. Tag names are matched
 * ignoring case, and getParam joins the item list to the result once the parse has run.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditParam;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditParamItem;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SimulCreditParam_ParserXMLHandler extends DefaultHandler {

	/**
	 * Nom des trucs a parser
	 */
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String contactTelTag = "ContactTel";
	private final String modeLibelleTag = "ModeLibelle";
	private final String simulCreditParamTag = "SimulCreditParam";
	/**
	 * Id, Libelle, Type, IdOffre and the four step/default tags are only honoured between the
	 * start and end of a SimulCreditParam element, while CodeRetour, LibelleRetour, ContactTel,
	 * ModeLibelle and MentionsLegales are read anywhere in the document.
	 */
	private final String idTag = "Id";
	private final String libelleTag = "Libelle";
	private final String typeTag = "Type";
	private final String idOffreTag = "IdOffre";
	private final String stepMontantTag = "Stepmontant";
	private final String defaultMontantTag = "Defaultmontant";
	private final String stepDureeTag = "Stepduree";
	private final String defaultDureeTag = "Defaultduree";
	private final String mentionsLegalesTag = "MentionsLegales";

	/**
	 * Objet Param a retourné
	 */
	private SimulCreditParam param;

	/**
	 * Liste des objets SimulCreditParamItem
	 */
	private ArrayList<SimulCreditParamItem> items;
	
	/**
	 * Objet CreditParamItem avant ajout a la liste
	 */
	private SimulCreditParamItem item;

	/**
	 * Flag pour savoir dans quel type on se trouve
	 */
	private boolean inItem;

	/**
	 * Valeur tampon du tag parsé
	 */
	private StringBuffer text;

	/**
	 * Renvoi de l'objet param
	 */
	public SimulCreditParam getParam() {
		// param is null until startDocument runs, so calling this before parsing fails; it passes
		// the list that endElement appends to.
		SimulCreditParam retour = param;
		retour.setGrilleParam(items);
		return retour;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String tmp = new String(ch, start, length);
		// Appends rather than assigns because SAX may split one element's text over several calls;
		// startElement clears the buffer, so a value holds only the text seen since the last
		// opening tag.
		text.append(tmp);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		Logger.logTrace("SimulateurParam",text.toString() + " </" + localName + ">");

		if (localName.equalsIgnoreCase(codeRetourTag))
			param.setCodeRetour(text.toString());
		

		if (localName.equalsIgnoreCase(libelleRetourTag))
			param.setLibelleRetour(text.toString());
		

		if (localName.equalsIgnoreCase(contactTelTag))
			param.setContactTel(text.toString());
		

		if (localName.equalsIgnoreCase(modeLibelleTag))
			param.setModeLibelle(text.toString());
		

		if (localName.equalsIgnoreCase(mentionsLegalesTag))
			param.setMentionLegales(text.toString());
		

		if (localName.equalsIgnoreCase(idTag)&&inItem)
			item.setId(text.toString());
		

		if (localName.equalsIgnoreCase(libelleTag)&&inItem)
			item.setLibelle(text.toString());
		

		if (localName.equalsIgnoreCase(typeTag)&&inItem)
			item.setType(text.toString());
		

		if (localName.equalsIgnoreCase(idOffreTag)&&inItem)
			item.setIdOffre(text.toString());

		// Numeric tags go through Long.parseLong or Integer.parseInt, so empty or non-digit text
		// raises NumberFormatException out of the parse.
		if (localName.equalsIgnoreCase(stepMontantTag)&&inItem)
			item.setStepMontant(Long.parseLong(text.toString()));
		

		if (localName.equalsIgnoreCase(defaultMontantTag)&&inItem)
			item.setDefaultMontant(Long.parseLong(text.toString()));
		

		if (localName.equalsIgnoreCase(stepDureeTag)&&inItem)
			item.setStepDuree(Integer.parseInt(text.toString()));
		

		if (localName.equalsIgnoreCase(defaultDureeTag)&&inItem)
			item.setDefaultDuree(Integer.parseInt(text.toString()));

		if (localName.equalsIgnoreCase(simulCreditParamTag)) {
			// The item is added only when its element closes, after all its child tags have filled
			// it.
			items.add(item);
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

		param = new SimulCreditParam();

		items = new ArrayList<SimulCreditParamItem>();

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		Logger.logTrace("SimulateurParam","<" + localName + ">");
		text = new StringBuffer();

		if (localName.equalsIgnoreCase(simulCreditParamTag)) {
			item=new SimulCreditParamItem();
			inItem = true;
		}

	}

}
