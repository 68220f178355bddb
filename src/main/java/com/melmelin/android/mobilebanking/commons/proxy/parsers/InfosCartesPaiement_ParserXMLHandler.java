/*
 * Fills the process-wide InfosCartesPaiement with the cards and mobile wallets of a
 * GetInfosCartesPaiement answer. Card elements are handled by the base class through the cardTag,
 * newCard, addCard and result hooks defined here, while wallet elements are read by this class.
 * endElement switches on whether a Wallet is open: outside one, every end tag goes to the base
 * class; inside one, none does.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.InfosCartesPaiement;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.Wallet;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.util.ArrayList;

/**
 * GetInfosCartesPaiement answer: the cards (InfosCB elements) and the mobile wallets (Wallet
 * elements, with their card numbers as string elements of ListeNumCarte). It fills the shared
 * InfosCartesPaiement instance.
 */
public class InfosCartesPaiement_ParserXMLHandler extends AbstractInfosCB_ParserXMLHandler {

	private InfosCartesPaiement infosCartesPaiement;
	private ArrayList<InfosCB> cards;
	private ArrayList<Wallet> wallets;
	private Wallet wallet;
	private ArrayList<String> numCartes;

	public InfosCartesPaiement getInfosCartesPaiement() {
		return infosCartesPaiement;
	}

	@Override
	public void startDocument() {
		// Each parse gives the shared instance new card and wallet lists, which replace those of
		// the previous answer.
		infosCartesPaiement = InfosCartesPaiement.getInstance();
		cards = new ArrayList<InfosCB>();
		wallets = new ArrayList<Wallet>();
		infosCartesPaiement.setListInfosCB(cards);
		infosCartesPaiement.setListWallet(wallets);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// The base class sees every start tag, including those inside a Wallet.
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("Wallet")) {
			wallet = new Wallet();
		} else if (localName.equalsIgnoreCase("ListeNumCarte")) {
			numCartes = new ArrayList<String>();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (wallet == null) {
			super.endElement(uri, localName, qName);
			return;
		}
		// Read from the base class's buffer without trimming, so any surrounding whitespace stays
		// in the wallet fields.
		String text = textBuffer.toString();
		if (localName.equalsIgnoreCase("IdtGestrPortfCart")) {
			wallet.setIdtGestrPortfCart(text);
		} else if (localName.equalsIgnoreCase("CodeStttPortfCart")) {
			wallet.setCodeStttPortfCart(text);
		} else if (localName.equalsIgnoreCase("IsEligible")) {
			// parseBoolean gives true only for "true" in any letter case; "1" gives false.
			wallet.setIsEligible(Boolean.parseBoolean(text));
		} else if (localName.equalsIgnoreCase("ListeNumCarte")) {
			wallet.setListeNumCarte(numCartes.toArray(new String[0]));
			numCartes = null;
		} else if (numCartes != null) {
			numCartes.add(text);
		} else if (localName.equalsIgnoreCase("Wallet")) {
			wallets.add(wallet);
			wallet = null;
		}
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
		cards.add(card);
	}

	@Override
	protected RetourObject result() {
		return infosCartesPaiement;
	}
}
