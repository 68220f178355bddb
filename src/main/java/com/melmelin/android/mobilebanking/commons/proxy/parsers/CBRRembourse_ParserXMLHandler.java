/*
 * Builds the acknowledgement of a card recharge from a SAX parse. Text is collected per element in
 * the same way as the other handlers. endElement, ignoring case, maps each known closing tag to
 * one field of the receipt. The recharge date is reformatted for display. The three amounts go
 * through parseCents, and the registered flag is read as a boolean. Each opening tag is written to
 * the trace log.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRRechargeCarteAccuseReception;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CBRRembourse_ParserXMLHandler extends DefaultHandler {
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String maskedCardNumberTag = "NumeroCarteMasquee";
	private final String paymentAuthorizationTag = "NumeroAutorisationPaiement";
	private final String rechargeDateTag = "DateRechargement";
	private final String rechargeAmountTag = "MontantRechargement";
	private final String accountBalanceTag = "MontantSoldeCompte";
	private final String availableBalanceTag = "MontantSoldeDisponible";
	private final String cardRegisteredTag = "CarteEnregistree";

	private CBRRechargeCarteAccuseReception receipt;
	private StringBuffer buffer;

	/**
	 * The date is read with the first pattern and written back with the second, which only
	 * reorders day, month and year. Each handler instance has its own formatter objects.
	 */
	private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");

	public CBRRembourse_ParserXMLHandler() {
	}

	public CBRRechargeCarteAccuseReception getReceipt() {
		return receipt;
	}

	public void characters(char[] chs, int start, int length)
			throws SAXException {
		String elmt = new String(chs, start, length);
		if (buffer != null) {
			buffer.append(elmt);
		}
	}

	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equalsIgnoreCase(codeRetourTag)) {
			receipt.setCodeRetour(buffer.toString());
		} else if (localName.equalsIgnoreCase(libelleRetourTag)) {
			receipt.setLibelleRetour(buffer.toString());
		} else if (localName.equalsIgnoreCase(maskedCardNumberTag)) {
			receipt.setNumeroCarteMasquee(buffer.toString());
		} else if (localName.equalsIgnoreCase(paymentAuthorizationTag)) {
			receipt.setNumeroAutorisationPaiement(buffer.toString());
		} else if (localName.equalsIgnoreCase(rechargeDateTag)) {
			// When the date cannot be parsed, the exception is dropped and the receipt keeps no
			// date. The parse itself continues.
			try {
				Date rechargeDate = isoDateFormat.parse(buffer.toString());
				receipt.setDateRechargement(displayDateFormat.format(rechargeDate));
			} catch (Exception e) {
			}
		} else if (localName.equalsIgnoreCase(rechargeAmountTag)) {
			// All three amounts arrive in cents, so 1999 becomes 19.99. Empty or non-numeric text
			// throws SAXException and stops the parse.
			receipt.setMontantRechargement(parseCents(buffer.toString()));
		} else if (localName.equalsIgnoreCase(accountBalanceTag)) {
			receipt.setMontantSoldeCompte(parseCents(buffer.toString()));
		} else if (localName.equalsIgnoreCase(availableBalanceTag)) {
			receipt.setMontantSoldeDisponible(parseCents(buffer.toString()));
		} else if (localName.equalsIgnoreCase(cardRegisteredTag)) {
			// Boolean.parseBoolean returns true only for "true" in any letter case. Any other
			// text, including empty text, gives false.
			receipt.setCarteEnregistree(Boolean.parseBoolean(buffer.toString()));
		}
	}

	/**
	 * A NumberFormatException is wrapped in a SAXException so that it leaves through the parser's
	 * parse call. The division is done in double arithmetic, so the result is not always an exact
	 * decimal.
	 */
	private double parseCents(String text) throws SAXException {
		try {
			return Double.parseDouble(text) / 100;
		} catch (NumberFormatException e) {
			throw new SAXException(e);
		}
	}

	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		// A new receipt is created at the start of each document. getReceipt therefore returns
		// null until a parse has begun.
		receipt = new CBRRechargeCarteAccuseReception();
		
	}

	public void startElement(String namespaceURI, String localName, String name,
			Attributes atts) throws SAXException {
		// The buffer is reset at every opening tag, so each field gets only the text of its own
		// element.
		buffer = new StringBuffer();

		Logger.logTrace("mobile banking", "<" + localName + ">");
	}
}
