/*
 * Builds an EnCoursCBEntetes from SAX events. startDocument creates the header and an empty item
 * list, and each start tag opens a fresh text buffer; an EnCoursCBItemEntete tag also opens a new
 * item. characters fills the buffer, and endElement copies it into the matching header field, or
 * into the item field while an item is open. Each item joins the list at its own end tag, and
 * getEntetes attaches the list once the parse is over.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBEntetes;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemEntete;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * EnCoursCBEntetes_ParserXMLHandler.java
 * 
 */
public class EnCoursCBEntetes_ParserXMLHandler extends DefaultHandler {

	private EnCoursCBEntetes entetes;

	private ArrayList<EnCoursCBItemEntete> items;
	/**
	 * True from an item's start tag to its end tag; outside that span, item field names are
	 * ignored.
	 */
	private boolean inItem;
	private EnCoursCBItemEntete item;

	/**
	 * Holds the text of the most recently opened element; each start tag replaces it, and while it
	 * is null, characters are dropped.
	 */
	private StringBuffer text;

	private final String codeRetourName = "CodeRetour";
	private final String libelleRetourName = "LibelleRetour";
	private final String itemName = "EnCoursCBItemEntete";
	private final String prioAffcCartName = "PrioAffcCart";
	private final String liblCartName = "LiblCart";
	private final String inttlPortCartName = "InttlPortCart";
	private final String numrCartName = "NumrCart";
	private final String numrCartVisibleName = "NumrCart_Visible";
	private final String mtEncrCartBancName = "MtEncrCartBanc";
	private final String codeSensEncrName = "CodeSensEncr";
	private final String dateImputEncrName = "DateImputEncr";
	private final String codeDeviseName = "CodeDevise";

	/**
	 * Returns results of parsing.
	 */
	public EnCoursCBEntetes getEntetes() {
		// Relies on startDocument having run; before any parse, both entetes and items are null.
		this.entetes.setListEnCoursCBItemEntete(items);
		return this.entetes;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String s = new String(ch, start, length);
		if (text != null) {
			text.append(s);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {

		if (localName.equalsIgnoreCase(codeRetourName)) {
			entetes.setCodeRetour(text.toString());
			// Clearing the buffer stops text that follows this end tag from piling up until the
			// next start tag.
			text = null;
		}
		if (localName.equalsIgnoreCase(libelleRetourName)) {
			entetes.setLibelleRetour(text.toString());
			text = null;
		}
		if (localName.equalsIgnoreCase(prioAffcCartName) && inItem) {
			// Long.parseLong takes plain digits with an optional leading sign, e.g. "3" gives 3;
			// other text throws a NumberFormatException that this handler doesn't catch.
			item.setPrioAffcCart(Long.parseLong(text.toString()));
			text = null;
		}
		if (localName.equalsIgnoreCase(liblCartName) && inItem) {
			item.setLiblCart(text.toString());
			text = null;
		}
		if (localName.equalsIgnoreCase(inttlPortCartName) && inItem) {
			item.setInttlPortCart(text.toString());
			text = null;
		}
		// Names are compared whole and without regard to case, so NumrCart and NumrCart_Visible
		// never match each other.
		if (localName.equalsIgnoreCase(numrCartName) && inItem) {
			item.setNumrCart(text.toString());
			text = null;
		}
		if (localName.equalsIgnoreCase(numrCartVisibleName) && inItem) {
			item.setNumrCartVisible(text.toString());
			text = null;
		}
		if (localName.equalsIgnoreCase(mtEncrCartBancName) && inItem) {
			item.setMtEncrCartBanc(Long.parseLong(text.toString()));
			text = null;
		}
		if (localName.equalsIgnoreCase(codeDeviseName) && inItem) {
			item.setCodeDevise(text.toString());
			text = null;
		}
		if (localName.equalsIgnoreCase(codeSensEncrName) && inItem) {
			item.setCodeSensEncr(text.toString());
			text = null;
		}
		if (localName.equalsIgnoreCase(dateImputEncrName) && inItem) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Text that doesn't start with a yyyy-MM-dd date leaves the field unset, because the
			// ParseException is swallowed.
			try {
				item.setDateImputEncr(sdf.parse(text.toString()));
			} catch (ParseException e) {
			}
		}
		if (localName.equalsIgnoreCase(itemName)) {
			// The item joins the list only here, so an item whose end tag never arrives is not
			// returned.
			items.add(item);
			this.inItem = false;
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
		entetes = new EnCoursCBEntetes();
		items = new ArrayList<EnCoursCBItemEntete>();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attr) throws SAXException {
		text = new StringBuffer();
		if (localName.equalsIgnoreCase(itemName)) {
			item = new EnCoursCBItemEntete();
			this.inItem = true;
		}
	}
}
