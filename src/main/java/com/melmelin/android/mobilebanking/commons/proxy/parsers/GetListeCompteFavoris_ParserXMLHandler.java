/*
 * SAX handler that builds a CompteFavorisResult: a return code and message plus a list of
 * CompteInterneSynt accounts, each with up to two CompteInterneEnCoursSynt records taken from
 * EncoursM and EncoursM1. Flags set in startElement record whether parsing is inside an account
 * and inside one of its two sub-records. endElement uses those flags to route tags such as
 * NumeroRib or CodeSens, which appear at both levels, to the account or to the current sub-record.
 * An account joins the list when its CompteInterneSynt closes, and getResult attaches the list, so
 * call it after parsing ends.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.CompteFavorisResult;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneEnCoursSynt;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetListeCompteFavoris_ParserXMLHandler extends DefaultHandler {

	private CompteFavorisResult result;
	/**
	 * Accounts in document order; created in startDocument and attached to the result by
	 * getResult.
	 */
	private ArrayList<CompteInterneSynt> comptesInternes;
	
	/**
	 * True between a CompteInterneSynt start and its end.
	 */
	private boolean inCompteInterne;
	/**
	 * True inside an account's EncoursM; this flag and inEncoursM1 are never both true, since
	 * opening either one clears the other.
	 */
	private boolean inEncoursM;
	private boolean inEncoursM1;
	
	private CompteInterneSynt currentCompte;
	/**
	 * Sub-record being filled; a fresh one is created at each EncoursM or EncoursM1 start, so the
	 * two blocks never share an object.
	 */
	CompteInterneEnCoursSynt currentEncours;
	private StringBuffer textBuffer;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String compteInterneSyntTag = "CompteInterneSynt";
	private final String numeroRibTag = "NumeroRib";
	private final String numeroCompteReduitTag = "NumeroCompteReduit";
	private final String libelleTypeProduitTag = "LibelleTypeProduit";
	private final String montantSoldeCompteTag = "MontantSoldeCompte";
	private final String intituleProduitTag = "IntituleProduit";
	private final String libelleAbregeTypeProduitTag = "LibelleAbregeTypeProduit";
	private final String isClicableTag = "IsClicable";
	private final String codeSensTag = "CodeSens";
	private final String montantDecouvertTag = "MontantDecouvert";
	private final String codeSensDecouvertTag = "CodeSensDecouvert";
	private final String codeProduitTag = "CodeProduit";
	private final String codeCategorieProduitTag = "CodeCategorieProduit";
	private final String numeroRibCompteLieTag = "NumeroRibCompteLie";
	private final String codeDeviseTag = "CodeDevise";
	private final String codeDeviseDecouvertTag = "CodeDeviseDecouvert";
	private final String encoursMTag = "EncoursM";
	private final String encoursM1Tag = "EncoursM1";
	/**
	 * Same tag text as the account-level constants; which object gets the value depends only on
	 * the flags, not on which constant is used.
	 */
	private final String numeroRibEncoursTag = "NumeroRib";
	private final String numeroCompteReduitEncoursTag = "NumeroCompteReduit";
	private final String dateImputationTag = "DateImputation";
	private final String montantSoldeEnCoursTag = "MontantSoldeEnCours";
	private final String codeSensEncoursTag = "CodeSens";
	private final String codeDeviseEncoursTag = "CodeDevise";

	/**
	 * Day-only pattern used for DateImputation.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public CompteFavorisResult getResult() {
		// Attaches the account list at call time; the result and the list exist only after
		// startDocument has run.
		result.setListeComptes(comptesInternes);
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String readData = new String(ch, start, length);
		if (textBuffer != null) 
		{
			textBuffer.append(readData);
			// Logs the whole buffer after each chunk, so text split across calls appears as
			// growing prefixes.
			Logger.logTrace("GetListCompteFavoris", textBuffer.toString());
		}
	}
	

	@Override
	public void endElement(String uri, String localName, String name)
	throws SAXException {
		Logger.logTrace("GetListCompteFavoris", "</" + localName + ">");

		// Return code and message are read at any depth, whatever the account flags say.
		if (localName.equalsIgnoreCase(codeRetourTag))
			this.result.setCodeRetour(this.textBuffer.toString());

		if (localName.equalsIgnoreCase(libelleRetourTag))
			this.result.setLibelleRetour(this.textBuffer.toString());
		
		// Compte interne specifics
		if(this.inCompteInterne && !this.inEncoursM && !this.inEncoursM1) {
			if (localName.equalsIgnoreCase(codeCategorieProduitTag)) {
				this.currentCompte.setCodeCategorieProduit(this.textBuffer.toString());
			}
	
			if (localName.equalsIgnoreCase(codeProduitTag)) {
				this.currentCompte.setCodeProduit(this.textBuffer.toString());
			}
	
			if (localName.equalsIgnoreCase(codeSensTag)) {
				this.currentCompte.setCodeSens(this.textBuffer.toString());
			}
	
			if (localName.equalsIgnoreCase(codeSensDecouvertTag)) {
				this.currentCompte.setCodeSensDecouvert(this.textBuffer.toString());
			}
	
			if (localName.equalsIgnoreCase(intituleProduitTag)) {
				this.currentCompte.setIntituleProduit(this.textBuffer.toString());
			}

			if (localName.equalsIgnoreCase(isClicableTag)) {
				// Only "true", in any case, sets the flag; any other text, including empty text,
				// sets false.
				if(this.textBuffer.toString().equalsIgnoreCase("true"))
					this.currentCompte.setIsClicable(true);
				else
					this.currentCompte.setIsClicable(false);
			}
	
			if (localName.equalsIgnoreCase(libelleTypeProduitTag)) {
				this.currentCompte.setLibelleTypeProduit(this.textBuffer.toString());
			}
	
			if (localName.equalsIgnoreCase(libelleAbregeTypeProduitTag)) {
				this.currentCompte.setLibelleAbregeTypeProduit(this.textBuffer.toString());
			}
			
			if (localName.equalsIgnoreCase(montantDecouvertTag)) {
				// MontantDecouvert is read as a whole number. Text that Long.parseLong rejects,
				// such as "12.5" or empty text, leaves the amount unset. MontantSoldeCompte below
				// accepts decimals.
				try {
					this.currentCompte.setMontantDecouvert(Long.parseLong(this.textBuffer.toString()));
				} catch (NumberFormatException e) {
				}
			}
			
			if (localName.equalsIgnoreCase(montantSoldeCompteTag)) {
				// Decimal parse: "1250.75" gives 1250.75, while empty text throws
				// NumberFormatException out of the handler.
				this.currentCompte.setMontantSoldeCompte(Double.parseDouble(this.textBuffer.toString()));
			}
			
			if (localName.equalsIgnoreCase(numeroCompteReduitTag)) {
				this.currentCompte.setNumeroCompteReduit(this.textBuffer.toString());
			}
			
			if (localName.equalsIgnoreCase(numeroRibTag)) {
				this.currentCompte.setNumeroRib(this.textBuffer.toString());
			}
			
			if (localName.equalsIgnoreCase(numeroRibCompteLieTag)) {
				this.currentCompte.setNumeroRibCompteLie(this.textBuffer.toString());
			}
			
			if (localName.equalsIgnoreCase(codeDeviseTag)) {
				this.currentCompte.setCodeDevise(this.textBuffer.toString());
			}
			
			if (localName.equalsIgnoreCase(codeDeviseDecouvertTag)) {
				this.currentCompte.setCodeDeviseDecouvert(this.textBuffer.toString());
			}
			
			// EncoursM / EncoursM1 specifics
		} else if(this.inEncoursM || this.inEncoursM1) {
			if(this.textBuffer != null) {
				if (localName.equalsIgnoreCase(numeroRibEncoursTag)) {
					this.currentEncours.setNumeroRib(this.textBuffer.toString());
				}
				
				if (localName.equalsIgnoreCase(numeroCompteReduitEncoursTag)) {
					this.currentEncours.setNumeroCompteReduit(this.textBuffer.toString());
				}
				
				if (localName.equalsIgnoreCase(codeSensEncoursTag)) {
					this.currentEncours.setCodeSens(this.textBuffer.toString());
				}
				
				if (localName.equalsIgnoreCase(dateImputationTag)) {
					// On a ParseException, DateImputation is left unset and parsing continues.
					try {
						this.currentEncours.setDateImputation(this.dateFormat.parse(this.textBuffer.toString()));
					} catch (ParseException e) {
					}
				}
				
				if (localName.equalsIgnoreCase(montantSoldeEnCoursTag)) {
					// Float parse: "-35.2" gives -35.2f, while empty text throws
					// NumberFormatException.
					this.currentEncours.setMontantSoldeEnCours(Float.parseFloat(this.textBuffer.toString()));
				}
				
				if (localName.equalsIgnoreCase(codeDeviseEncoursTag)) {
					this.currentEncours.setCodeDevise(this.textBuffer.toString());
				}
			}
			
			// The flag check ties the closing tag to the open block; storing the record and then
			// clearing the flag sends the account's remaining tags back to account level.
			if (localName.equalsIgnoreCase(encoursMTag) && this.inEncoursM) {
				this.currentCompte.setEncoursM(this.currentEncours);
				this.inEncoursM = false;
			}
			
			if (localName.equalsIgnoreCase(encoursM1Tag) && this.inEncoursM1) {
				this.currentCompte.setEncoursM1(this.currentEncours);
				this.inEncoursM1 = false;
			}
		}
		
		// Checked after the routing branches, so the account's last field is set before the
		// account is listed and the account flag is cleared.
		if (localName.equalsIgnoreCase(compteInterneSyntTag)) {
			this.currentCompte.setIsTitulaire(true);			
			this.comptesInternes.add(this.currentCompte);
			this.inCompteInterne = false;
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
		this.result = new CompteFavorisResult();
		this.comptesInternes = new ArrayList<CompteInterneSynt>();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes)
			throws SAXException {
		// New buffer at each opening tag, so at a closing tag it holds only the text since the
		// latest start.
		textBuffer = new StringBuffer();
		Logger.logTrace("GetListCompteFavoris", "<" + localName + ">");

		// Starting an account also clears both sub-record flags, so no state carries over from the
		// previous account.
		if (localName.equalsIgnoreCase(compteInterneSyntTag)) {
			this.currentCompte = new CompteInterneSynt();
			this.inCompteInterne = true;
			this.inEncoursM = false;
			this.inEncoursM1 = false;
		}

		// EncoursM and EncoursM1 count only inside an account; anywhere else they are ignored.
		if(this.inCompteInterne) {
			if (localName.equalsIgnoreCase(encoursMTag)) {
				this.inEncoursM = true;
				this.inEncoursM1 = false;
				this.currentEncours = new CompteInterneEnCoursSynt();
			}

			if (localName.equalsIgnoreCase(encoursM1Tag)) {
				this.inEncoursM = false;
				this.inEncoursM1 = true;
				this.currentEncours = new CompteInterneEnCoursSynt();
			}	
		}
	}
}
