/*
 * Turns a credit-permanent parameters XML reply into one CreditPermanentParams during a single SAX
 * pass. startDocument creates the root object. startElement opens a fresh text buffer and new
 * sub-objects, and endElement copies the buffered text into whichever object is open: a
 * ParamAppelTelephone inside a telephone section, a CreditPermanentDTS inside an OffreDts list, or
 * the current CreditPermanentGestionDTS. Finished telephones, the offer list and the gestion
 * object are attached to the root when their closing tags arrive, so getParams is meaningful only
 * after the parse has run.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentDTS;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentGestionDTS;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentParams;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParamsCreditsPermanents_ParserXMLHandler extends DefaultHandler {
	/**
	 * Root result; null until startDocument runs, then replaced by a new object for each document.
	 */
	private CreditPermanentParams params;
	private ParamAppelTelephone currentTelephone;
	private CreditPermanentGestionDTS currentGestion;
	private ArrayList<CreditPermanentDTS> offres;
	private CreditPermanentDTS currentOffre;
	/**
	 * Holds the text of the most recently opened element; endElement sets it to null once
	 * consumed, so whitespace between tags is dropped until the next startElement.
	 */
	private StringBuffer textBuffer;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String paramsTelContactTag = "ParamsTelContact";
	private final String paramsTelFinancementTag = "ParamsTelFinancement";
	private final String telephoneTag = "Telephone";
	private final String libelleTelTag = "LibelleTel";
	private final String libelleInfo1Tag = "LibelleInfo1";
	private final String gestionDtsTag = "GestionDts";
	private final String offreDtsTag = "OffreDts";
	private final String dtsTag = "DTS";
	private final String codeOffreTag = "CodeOffre";
	private final String dureeTag = "Duree";
	private final String montantTag = "Montant";
	private final String numeroTag = "Numero";
	private final String tauxTag = "Taux";
	private final String montantMensualiteTag = "MontantMensualite";
	private final String codeBaremeTag = "CodeBareme";
	private final String flagEligibiliteDtsTag = "FlagEligibiliteDts";
	private final String remboursementPromoTag = "RemboursementPromo";
	private final String remboursementInfosTag = "RemboursementInfos";
	private final String remboursementExempleTag = "RemboursementExemple";
	private final String mentionsTag = "Mentions";

	/**
	 * These flags route child tags: Telephone, LibelleTel and LibelleInfo1 are read only while
	 * inTelephoneSection is set, and offer fields only while inOffreSection is set.
	 */
	private boolean inTelephoneSection = false;
	private boolean inOffreSection = false;

	public CreditPermanentParams getParams() {
		return this.params;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String chaine = new String(ch, start, length);
		// SAX may deliver one text node in several chunks, so chunks are appended rather than
		// assigned.
		if (textBuffer != null) {
			textBuffer.append(chaine);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equalsIgnoreCase(codeRetourTag)) {
			params.setCodeRetour(textBuffer.toString());
			textBuffer = null;
		}

		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			params.setLibelleRetour(textBuffer.toString());
			textBuffer = null;
		}

		// The guard skips these tags outside a telephone section, where currentTelephone is null.
		if (inTelephoneSection) {
			if (localName.equalsIgnoreCase(telephoneTag)) {
				currentTelephone.setTelephone(textBuffer.toString());
				textBuffer = null;
			}
			if (localName.equalsIgnoreCase(libelleTelTag)) {
				currentTelephone.setLibelleTel(textBuffer.toString());
				textBuffer = null;
			}
			if (localName.equalsIgnoreCase(libelleInfo1Tag)) {
				currentTelephone.setLibelleInfo1(textBuffer.toString());
				textBuffer = null;
			}
		}

		// Closing a telephone section hands the filled ParamAppelTelephone to the root and clears
		// the slot, so the next section fills the new instance made in startElement.
		if (localName.equalsIgnoreCase(paramsTelContactTag)) {
			// On a trouvé le téléphone de contact
			params.setParamsTelContact(currentTelephone);
			currentTelephone = null;
			inTelephoneSection = false;
			textBuffer = null;
		}

		if (localName.equalsIgnoreCase(paramsTelFinancementTag)) {
			params.setParamsTelFinancement(currentTelephone);
			currentTelephone = null;
			inTelephoneSection = false;
			textBuffer = null;
		}

		if (localName.equalsIgnoreCase(mentionsTag)) {
			params.setMentionsLegales(textBuffer.toString());
			textBuffer = null;
		}

		if (inOffreSection) {
			if (localName.equalsIgnoreCase(codeOffreTag)) {
				currentOffre.setCodeOffre(textBuffer.toString());
				textBuffer = null;
			}
			// Duree and Numero must be plain integers; text such as "12 " or empty text makes
			// Integer.parseInt throw NumberFormatException, which ends the parse.
			if (localName.equalsIgnoreCase(dureeTag)) {
				currentOffre.setDuree(Integer.parseInt(textBuffer.toString()));
				textBuffer = null;
			}
			if (localName.equalsIgnoreCase(montantTag)) {
				// Decimal amounts use a dot: "150.75" gives 150.75, while "150,75" throws
				// NumberFormatException.
				currentOffre.setMontant(Double.valueOf(textBuffer.toString()).doubleValue());
				textBuffer = null;
			}
			if (localName.equalsIgnoreCase(numeroTag)) {
				currentOffre.setNumero(Integer.parseInt(textBuffer.toString()));
				textBuffer = null;
			}
			if (localName.equalsIgnoreCase(tauxTag)) {
				currentOffre.setTaux(Double.valueOf(textBuffer.toString()).doubleValue());
				textBuffer = null;
			}
			if (localName.equalsIgnoreCase(montantMensualiteTag)) {
				currentOffre.setMontantMensualite(Double.valueOf(textBuffer.toString()).doubleValue());
				textBuffer = null;
			}
			if (localName.equalsIgnoreCase(codeBaremeTag)) {
				currentOffre.setCodeBareme(textBuffer.toString());
				textBuffer = null;
			}

		}

		// Each closed DTS inside an OffreDts is appended to offres; a DTS outside that section is
		// ignored.
		if (localName.equalsIgnoreCase(dtsTag)) {
			if (inOffreSection) {
				// On a trouvé une offre que l'on ajoute dans la liste
				offres.add(currentOffre);
				textBuffer = null;
			}
		}

		// The same list object is handed to currentGestion, so a GestionDts must already be open;
		// leaving the section stops later offer tags from being read.
		if (localName.equalsIgnoreCase(offreDtsTag)) {
			if (inOffreSection) {
				// Permet de lier les offres a la gestion d'offre
				currentGestion.setCodeOffreDTS(offres);
				textBuffer = null;
				inOffreSection = false;
			}
		}

		// Case-insensitive match on "true": "TRUE" sets the flag, while "1", "yes" or empty text
		// all set false.
		if (localName.equalsIgnoreCase(flagEligibiliteDtsTag)) {
			if (textBuffer.toString().equalsIgnoreCase("true"))
				currentGestion.setFlagEligibiliteDts(true);
			else
				currentGestion.setFlagEligibiliteDts(false);
			textBuffer = null;
		}
		if (localName.equalsIgnoreCase(remboursementPromoTag)) {
			currentGestion.setRemboursementPromo(textBuffer.toString());
			textBuffer = null;
		}
		if (localName.equalsIgnoreCase(remboursementInfosTag)) {
			currentGestion.setRemboursementInfos(textBuffer.toString());
			textBuffer = null;
		}
		if (localName.equalsIgnoreCase(remboursementExempleTag)) {
			currentGestion.setRemboursementExemple(textBuffer.toString());
			textBuffer = null;
		}

		// The gestion object is attached only here, after its flag, repayment texts and offer list
		// have been filled in.
		if (localName.equalsIgnoreCase(gestionDtsTag)) {
			// On a fini de construire la gestion DTS
			// que l'on ajoute a la classe principale
			params.setGestionDTS(currentGestion);
			textBuffer = null;
		}
	}

	@Override
	public void processingInstruction(String target, String data) throws SAXException {
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		params = new CreditPermanentParams();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Every element start discards the previous buffer, so a closing tag sees only the text
		// after the most recent opening tag.
		textBuffer = new StringBuffer();
		// Both telephone sections share the currentTelephone slot and the one flag, so they must
		// not nest.
		if (localName.equalsIgnoreCase(paramsTelContactTag) || localName.equalsIgnoreCase(paramsTelFinancementTag)) {
			inTelephoneSection = true;
			currentTelephone = new ParamAppelTelephone();
		}

		if (localName.equalsIgnoreCase(gestionDtsTag)) {
			// On débute une instance de gestionDTS
			currentGestion = new CreditPermanentGestionDTS();
		}

		// A new list for each OffreDts, so a second block starts from empty rather than adding to
		// the earlier list.
		if (localName.equalsIgnoreCase(offreDtsTag)) {
			// Initialise la liste des offres
			offres = new ArrayList<CreditPermanentDTS>();
			inOffreSection = true;
		}

		if (localName.equalsIgnoreCase(dtsTag)) {
			// Nouvelle offre en cours de construction
			currentOffre = new CreditPermanentDTS();
		}
	}
}
