/*
 * Works like the InfosCB list handler, except that the cards are InfosToutesCB objects collected
 * into a new ListeInfosToutesCB on each parse. The cards field is the same list set on the result,
 * so each card added here appears in the result.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.InfosToutesCB;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.ListeInfosToutesCB;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;

import java.util.ArrayList;

/**
 * GetInfosToutesCB answer: every card with its opposition and renewal details, one per
 * InfosToutesCB element.
 */
public class ListeInfosToutesCB_ParserXMLHandler extends AbstractInfosCB_ParserXMLHandler {

	private ListeInfosToutesCB result;
	private ArrayList<InfosToutesCB> cards;

	public ListeInfosToutesCB getResult() {
		return result;
	}

	@Override
	public void startDocument() {
		result = new ListeInfosToutesCB();
		cards = new ArrayList<InfosToutesCB>();
		result.setListInfosToutesCB(cards);
	}

	@Override
	protected String cardTag() {
		return "InfosToutesCB";
	}

	@Override
	protected InfosCB newCard() {
		return new InfosToutesCB();
	}

	@Override
	protected void addCard(InfosCB card) {
		// The cast relies on every card passed here having come from newCard, which creates
		// InfosToutesCB.
		cards.add((InfosToutesCB) card);
	}

	@Override
	protected RetourObject result() {
		return result;
	}
}
