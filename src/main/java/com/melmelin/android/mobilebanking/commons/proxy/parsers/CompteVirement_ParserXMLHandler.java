/*
 * Reads an XML response listing transfer accounts with SAX and builds a CompteVirementListe from
 * it. startElement moves an integer state down through Resultat, ComptesDebiteurs or
 * ComptesCrediteurs, Compte, the account's field elements and the Rib's field elements, while
 * characters gathers element text into a buffer that startElement resets. endElement stores the
 * buffered text in the current CompteVirement or Rib, as the state selects, then steps back to the
 * enclosing state, and a finished Compte is added to the debit or credit list. startDocument must
 * run first so the state and result exist, and getResult is read after parsing.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.CompteVirement;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirementListe;
import com.melmelin.android.mobilebanking.commons.entities.Rib;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CompteVirement_ParserXMLHandler extends DefaultHandler {

	// liste en cours de lecture : 3 = débiteurs, 4 = créditeurs
	private int compteListType;

	/**
	 * Tag names are matched case-insensitively against localName, so the parser has to report
	 * local names; if localName is empty, no tag matches and nothing is read.
	 */
	private final String resultTag = "Resultat";
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String comptesDebiteursTag = "ComptesDebiteurs";
	private final String comptesCrediteursTag = "ComptesCrediteurs";
	private final String compteTag = "Compte";
	private final String typeCompteTag = "TypeCompte";
	private final String numeroContratTag = "NumeroContrat";
	private final String numeroCompteReduitTag = "NumeroCompteReduit";
	private final String soldeCompteEurTag = "SoldeCompteEur";
	private final String codeDeviseSoldeEurTag = "CodeDeviseSoldeEur";
	private final String libelleAbregeeTypeProduitTag = "LibelleAbregeeTypeProduit";
	private final String intituleProduitTag = "IntituleProduit";
	private final String codeCategorieProduitTag = "CodeCategorieProduit";
	private final String sensSoldeTag = "SensSolde";
	private final String codeReachabilityTag = "CodeReachability";
	private final String codeZoneGeographiqueTag = "CodeZoneGeographique";
	private final String ribTag = "Rib";
	private final String nomBeneficiaireTag = "NomBeneficiaire";
	private final String libelleAssocieCodeEtabTag = "LibelleAssocieCodeEtab";
	private final String codeIbanTag = "CodeIban";
	private final String codeBicTag = "CodeBic";
	private final String virementAutoriseTag = "VirementAutorise";
	private final String delaiCptExtExpTag = "DelaiCptExtExp";
	private final String useAnrTag = "UseAnr";
	private final String dateDispoCptTag = "DateDispoCpt";

	/**
	 * -1 is outside Resultat, 0 inside it, 1 and 2 the return code and label, 3 and 4 inside the
	 * debit or credit list, 5 inside a Compte, 6 to 15, 21 and 31 to 34 an account field, 16
	 * inside a Rib, and 17 to 20 a Rib field.
	 */
	private int state;

	/**
	 * Rebuilt at every opening tag, so at a closing tag it holds only the text since the most
	 * recent opening tag, which is the leaf value for the field elements.
	 */
	private StringBuffer text;

	private CompteVirementListe result;
	/**
	 * Created with the handler, not in startDocument, so their contents remain if the same
	 * instance parses another document.
	 */
	private ArrayList<CompteVirement> comptesDebiteurs = new ArrayList<CompteVirement>();
	private ArrayList<CompteVirement> comptesCrediteurs = new ArrayList<CompteVirement>();
	/**
	 * Objects being filled; each is replaced by a fresh one once it is stored, so later elements
	 * cannot change a stored account or RIB.
	 */
	private Rib rib = new Rib();
	private CompteVirement compte = new CompteVirement();

	private SimpleDateFormat dateFormat;

	public CompteVirement_ParserXMLHandler() {
		// KK is the 0 to 11 hour field, so a value such as T14:30:00 does not match it strictly.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'KK:mm:ss");
	}

	/**
	 * Attaches both lists again here, so they are returned even if a list's closing tag never
	 * arrived; result is null unless startDocument has run.
	 */
	public CompteVirementListe getResult() {
		result.setComptesCrediteurs(comptesCrediteurs);
		result.setComptesDebiteurs(comptesDebiteurs);
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split one text node into several calls, so the pieces are appended rather than
		// assigned; text stays null until the first opening tag.
		String value = new String(ch, start, length);
		if (text != null) {
			text.append(value);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Every endElement follows a startElement, so text is not null here.
		Logger.logTrace("caisse epargne", text.toString());
		Logger.logTrace("caisse epargne", "</" + localName + ">");

		switch (state) {

		case -1:
			break;

		case 0:
			// Closing Resultat returns to -1, where a later CodeRetour or LibelleRetour can still
			// be read; those two tags are recognised only in state -1, not inside Resultat.
			if (localName.equalsIgnoreCase(resultTag)) {
				state = -1;
			}
			break;

		case 1:
			if (localName.equalsIgnoreCase(codeRetourTag)) {
				result.setCodeRetour(text.toString());
				state = -1;
			}
			break;

		case 2:
			if (localName.equalsIgnoreCase(libelleRetourTag)) {
				result.setLibelleRetour(text.toString());
				state = -1;
			}
			break;

		case 3:
			// Closing a list goes back to state 0, so a second list inside the same Resultat is
			// still recognised.
			if (localName.equalsIgnoreCase(comptesDebiteursTag)) {
				result.setComptesDebiteurs(comptesDebiteurs);
				state = 0;
			}
			break;

		case 4:
			if (localName.equalsIgnoreCase(comptesCrediteursTag)) {
				result.setComptesCrediteurs(comptesCrediteurs);
				state = 0;
			}
			break;

		case 5:

			// NOTE : le compte est entièrement lu, bêtement tout est récupéré

			// traitement : ajout du compte dans la liste adéquate en fonction
			// de son type
			if (localName.equalsIgnoreCase(compteTag)) {
				// compteListType was set when Compte opened, choosing the list. Example: Compte
				// under ComptesDebiteurs goes through 3, then 5, and on closing is added to
				// comptesDebiteurs and returns to 3.
				switch (compteListType) {
				case 3:
					comptesDebiteurs.add(compte);
					state = 3;
					break;

				case 4:
					comptesCrediteurs.add(compte);
					state = 4;
					break;

				default:
					break;
				}
				compte = new CompteVirement();
			}
			break;

		case 6:
			if (localName.equalsIgnoreCase(typeCompteTag)) {
				// Any value other than Interne, in any case, including an empty one, gives
				// EXTERNE.
				if (text.toString().equalsIgnoreCase("Interne")) {
					compte.setTypeCompte(Constantes.TypeCompte.INTERNE);
				} else {
					compte.setTypeCompte(Constantes.TypeCompte.EXTERNE);
				}
				state = 5;
			}
			break;

		case 7:
			if (localName.equalsIgnoreCase(numeroContratTag)) {
				compte.setNumeroContrat(text.toString());
				state = 5;
			}
			break;

		case 8:
			if (localName.equalsIgnoreCase(numeroCompteReduitTag)) {
				compte.setNumeroCompteReduit(text.toString());
				state = 5;
			}
			break;

		case 9:
			if (localName.equalsIgnoreCase(soldeCompteEurTag)) {
				// The balance must be a whole number; an empty or non-numeric value throws
				// NumberFormatException out of the handler and stops the parse.
				compte.setSoldeCompteEur(Long.parseLong(text.toString()));
				state = 5;
			}
			break;

		case 10:
			if (localName.equalsIgnoreCase(libelleAbregeeTypeProduitTag)) {
				compte.setLibelleAbregeeTypeProduit(text.toString());
				state = 5;
			}
			break;

		case 11:
			if (localName.equalsIgnoreCase(intituleProduitTag)) {
				compte.setIntituleProduit(text.toString());
				state = 5;
			}
			break;

		case 12:
			if (localName.equalsIgnoreCase(codeCategorieProduitTag)) {
				compte.setCodeCategorieProduit(text.toString());
				state = 5;
			}
			break;

		case 13:
			if (localName.equalsIgnoreCase(sensSoldeTag)) {
				compte.setSensSolde(text.toString());
				state = 5;
			}
			break;

		case 14:
			if (localName.equalsIgnoreCase(codeReachabilityTag)) {
				// Only the text true, in any case, gives true; an empty or other value gives
				// false.
				if (text.toString().equalsIgnoreCase("true")) {
					compte.setCodeReachability(true);
				} else {
					compte.setCodeReachability(false);
				}

				state = 5;
			}
			break;

		case 15:
			if (localName.equalsIgnoreCase(codeZoneGeographiqueTag)) {
				compte.setCodeZoneGeographique(text.toString());
				state = 5;
			}
			break;

		case 16:
			// si on a bien lu un RIB, alors on l'ajoute au compte
			if (localName.equalsIgnoreCase(ribTag)) {
				compte.setRIB(rib);
				rib = new Rib();
			}
			state = 5;
			break;

		case 17:
			if (localName.equalsIgnoreCase(nomBeneficiaireTag)) {
				rib.setNomBeneficiaire(text.toString());
				// Each Rib field returns to 16 so the next field of the same Rib can be read.
				state = 16;
			}
			break;

		case 18:
			if (localName.equalsIgnoreCase(libelleAssocieCodeEtabTag)) {
				rib.setLibelleAssocieCodeEtab(text.toString());
				state = 16;
			}
			break;

		case 19:
			if (localName.equalsIgnoreCase(codeIbanTag)) {
				rib.setCodeIban(text.toString());
				state = 16;
			}
			break;

		case 20:
			if (localName.equalsIgnoreCase(codeBicTag)) {
				rib.setCodeBic(text.toString());
				state = 16;
			}
			break;

		case 21:
			if (localName.equalsIgnoreCase(codeDeviseSoldeEurTag)) {
				compte.setCodeDeviseSolde(text.toString());
				state = 5;
			}
			break;



		case 31:
			if (localName.equalsIgnoreCase(virementAutoriseTag)) {
				if (text.toString().equalsIgnoreCase("true")) {
					compte.setVirementAutorise(true);
				} else {
					compte.setVirementAutorise(false);
				}

				state = 5;
			}
			break;
			
		case 32:
			if (localName.equalsIgnoreCase(delaiCptExtExpTag)) {
				if (text.toString().equalsIgnoreCase("true")) {
					compte.setDelaiCptExtExp(true);
				} else {
					compte.setDelaiCptExtExp(false);
				}

				state = 5;
			}
			break;
			
		case 33:
			if (localName.equalsIgnoreCase(useAnrTag)) {
				if (text.toString().equalsIgnoreCase("true")) {
					compte.setUseAnr(true);
				} else {
					compte.setUseAnr(false);
				}

				state = 5;
			}
			break;
			
		case 34:
			if (localName.equalsIgnoreCase(dateDispoCptTag)) {
				Date d;
				try {
					// When the text does not match the format, the current time is stored instead
					// and parsing continues.
					d = dateFormat.parse(text.toString());
				} catch (ParseException e) {
					d = new Date();
				}
				compte.setDateCptExtDispo(d);

				state = 5;
			}
			break;
		default:
			break;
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
		// Starts outside Resultat with no list selected and a new result.
		state = -1;
		compteListType = -1;
		result = new CompteVirementListe();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		Logger.logTrace("caisse epargne", "<" + localName + ">");
		// Each opening tag discards the text gathered so far, including text between sibling
		// elements.
		text = new StringBuffer();

		switch (state) {

		// Unknown tags leave the state unchanged in every case below, so their contents are
		// skipped until a known tag appears.
		case -1:
			if (localName.equalsIgnoreCase(codeRetourTag)) {
				state = 1;
			} else if (localName.equalsIgnoreCase(libelleRetourTag)) {
				state = 2;
			} else if (localName.equalsIgnoreCase(resultTag)) {
				state = 0;
			}
			break;

		case 0:
			if (localName.equalsIgnoreCase(comptesCrediteursTag)) {
				state = 4;
			} else if (localName.equalsIgnoreCase(comptesDebiteursTag)) {
				state = 3;
			}

			break;

		case 3:
			if (localName.equalsIgnoreCase(compteTag)) {
				state = 5;
				compteListType = 3;
			}
			break;

		case 4:
			if (localName.equalsIgnoreCase(compteTag)) {
				state = 5;
				compteListType = 4;
			}
			break;

		// Inside a Compte, each recognised child tag selects the state whose closing handler
		// stores that field; Rib enters 16 so its own children can be read.
		case 5:
			if (localName.equalsIgnoreCase(typeCompteTag)) {
				state = 6;
			} else if (localName.equalsIgnoreCase(numeroContratTag)) {
				state = 7;
			} else if (localName.equalsIgnoreCase(numeroCompteReduitTag)) {
				state = 8;
			} else if (localName.equalsIgnoreCase(soldeCompteEurTag)) {
				state = 9;
			} else if (localName.equalsIgnoreCase(codeDeviseSoldeEurTag)) {
				state = 21;
			} else if (localName.equalsIgnoreCase(sensSoldeTag)) {
				state = 13;
			} else if (localName.equalsIgnoreCase(libelleAbregeeTypeProduitTag)) {
				state = 10;
			} else if (localName.equalsIgnoreCase(intituleProduitTag)) {
				state = 11;
			} else if (localName.equalsIgnoreCase(codeCategorieProduitTag)) {
				state = 12;
			} else if (localName.equalsIgnoreCase(ribTag)) {
				state = 16;
			} else if (localName.equalsIgnoreCase(codeReachabilityTag)) {
				state = 14;
			} else if (localName.equalsIgnoreCase(codeZoneGeographiqueTag)) {
				state = 15;
			} else if (localName.equalsIgnoreCase(virementAutoriseTag)) {
				state = 31;
			} else if (localName.equalsIgnoreCase(delaiCptExtExpTag)) {
				state = 32;
			} else if (localName.equalsIgnoreCase(useAnrTag)) {
				state = 33;
			} else if (localName.equalsIgnoreCase(dateDispoCptTag)) {
				state = 34;
			}
			break;

		case 16:
			if (localName.equalsIgnoreCase(nomBeneficiaireTag)) {
				state = 17;
			} else if (localName.equalsIgnoreCase(libelleAssocieCodeEtabTag)) {
				state = 18;
			} else if (localName.equalsIgnoreCase(codeIbanTag)) {
				state = 19;
			} else if (localName.equalsIgnoreCase(codeBicTag)) {
				state = 20;
			}
			break;

		default:
			break;
		}

	}

}
