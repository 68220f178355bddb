/*
 * Collects the cards of a GetInfosCB answer into a new ListeInfosCB on each parse. The base class
 * reads the elements, and this class supplies the card element name, new cards, the list that
 * receives them and the result.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.ListeInfosCB;

import java.util.ArrayList;

/**
 * GetInfosCB answer: the subscriber's cards, one per InfosCB element.
 */
public class ListeInfosCB_ParserXMLHandler extends AbstractInfosCB_ParserXMLHandler {

	private ListeInfosCB result;

	public ListeInfosCB getResult() {
		return result;
	}

	@Override
	public void startDocument() {
		result = new ListeInfosCB();
		result.setListInfosCB(new ArrayList<InfosCB>());
	}

	@Override
	protected String cardTag() {
		return "InfosCB";
	}

	@Override
	protected InfosCB newCard() {
		return new InfosCB();
	}

	@Override
	protected void addCard(InfosCB card) {
		// Needs startDocument to have created result before any card arrives.
		result.getListInfosCB().add(card);
	}

	@Override
	protected RetourObject result() {
		return result;
	}
}
